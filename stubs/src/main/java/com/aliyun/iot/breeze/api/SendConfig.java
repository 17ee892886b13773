// Stand-in for the vendor breeze BLE SDK's send options (not the vendor's code); the app only names the type.
package com.aliyun.iot.breeze.api;

public class SendConfig {
}
