// Stand-in for the vendor Genie BLE SDK's device-status listener (not the vendor's code).
package com.alibaba.ailabs.iot.bluetoothlesdk.interfaces;

public interface AuxiliaryDeviceStatusListener {
    void onDeviceStatusChange(byte[] status);
}
