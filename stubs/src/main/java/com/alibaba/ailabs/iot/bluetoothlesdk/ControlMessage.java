// Stand-in for the vendor Genie BLE SDK's control message (not the vendor's code): a type, a command byte and a
// payload, with the listener that gets the device's answer.
package com.alibaba.ailabs.iot.bluetoothlesdk;

import com.alibaba.ailabs.iot.aisbase.callback.IActionListener;

public class ControlMessage {

    public enum Type {
        CONTROL
    }

    final Type type;
    final byte command;
    final byte[] payload;
    IActionListener<byte[]> listener;

    public ControlMessage(Type type, byte command, byte[] payload) {
        this.type = type;
        this.command = command;
        this.payload = payload;
    }

    public ControlMessage callback(IActionListener<byte[]> listener) {
        this.listener = listener;
        return this;
    }
}
