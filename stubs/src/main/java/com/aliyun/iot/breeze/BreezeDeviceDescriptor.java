// Stand-in for the vendor breeze BLE SDK's device descriptor (not the vendor's code); the app only names the type.
package com.aliyun.iot.breeze;

public class BreezeDeviceDescriptor {
}
