// Stand-in for the vendor breeze BLE SDK's message (not the vendor's code): wraps a Genie control message.
package com.aliyun.iot.breeze.mix;

import com.alibaba.ailabs.iot.bluetoothlesdk.ControlMessage;

public class MixMessage {
    private final ControlMessage controlMessage;

    public MixMessage(ControlMessage controlMessage) {
        this.controlMessage = controlMessage;
    }

    public ControlMessage getControlMessage() {
        return controlMessage;
    }
}
