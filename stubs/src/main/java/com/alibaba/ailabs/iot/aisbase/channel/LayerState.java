// Stand-in for the vendor Genie BLE SDK's channel states (not the vendor's code).
package com.alibaba.ailabs.iot.aisbase.channel;

public enum LayerState {
    CONNECTING,
    DISCONNECTING,
    DISCONNECTED,
    AUTH_SUCCESSFUL
}
