// Stand-in for the vendor Genie BLE SDK's BLE device (not the vendor's code). A try or a test makes one for the mac
// of a device that it put in range (standin.DevicesInRange). What it is sent is recorded, as hex, in that device's
// received list, and each send is answered through the given listener: success with the bytes the device got, or
// a failure when no device with this address is in range. Answers are posted to the main looper.
package com.alibaba.ailabs.iot.bluetoothlesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ailabs.iot.aisbase.callback.IActionListener;
import com.alibaba.ailabs.iot.aisbase.callback.ICommandSendListener;

import standin.DevicesInRange;

public class GenieBLEDevice {
    private static final int ERROR_NOT_IN_RANGE = -1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String address;
    private IGenieBLEDeviceCallback callback;

    public GenieBLEDevice(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setGenieBLEDeviceCallback(IGenieBLEDeviceCallback callback) {
        this.callback = callback;
    }

    public IGenieBLEDeviceCallback getGenieBLEDeviceCallback() {
        return callback;
    }

    public void sendMessage(Context context, ControlMessage message) {
        byte[] frame = new byte[message.payload.length + 1];
        frame[0] = message.command;
        System.arraycopy(message.payload, 0, frame, 1, message.payload.length);
        send(frame, message.listener);
    }

    public void sendAISCommand(byte[] payload, final ICommandSendListener listener) {
        send(payload, new IActionListener<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                listener.onSent();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                listener.onFailure(errorCode, msg);
            }
        });
    }

    public void sendAuxiliaryProvisionMessage(Context context, byte[] payload, IActionListener<byte[]> listener) {
        send(payload, listener);
    }

    private void send(final byte[] bytes, final IActionListener<byte[]> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DevicesInRange.Device device = DevicesInRange.byMac(address);
                if (device == null) {
                    listener.onFailure(ERROR_NOT_IN_RANGE, "no device with address " + address + " in range");
                    return;
                }
                StringBuilder hex = new StringBuilder();
                for (byte b : bytes) {
                    hex.append(String.format("%02X", b));
                }
                device.received.add(hex.toString());
                listener.onSuccess(bytes);
            }
        });
    }
}
