// Stand-in for the vendor Genie BLE SDK's device callback (not the vendor's code).
package com.alibaba.ailabs.iot.bluetoothlesdk;

import com.alibaba.ailabs.iot.aisbase.channel.LayerState;

public interface IGenieBLEDeviceCallback {
    void onChannelStateChanged(LayerState state);

    void onlineStateChanged(boolean online);
}
