// Stand-in for the vendor breeze BLE SDK's connection-state callback (not the vendor's code). States: 0
// disconnected, 1 connecting, 2 connected, 3 disconnecting.
package com.aliyun.iot.breeze.mix;

public interface ConnectStateChangeCallback {
    void onConnectionStateChange(int oldState, int newState);
}
