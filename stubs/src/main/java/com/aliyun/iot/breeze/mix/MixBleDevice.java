// Stand-in for the vendor breeze BLE SDK's mixed BLE device type and its callbacks (not the vendor's code).
package com.aliyun.iot.breeze.mix;

public interface MixBleDevice {

    interface ResponseCallback {
        void onResponse(int code, byte[] response);
    }

    interface OperationCallback {
        void onOpSuccess();

        void onOpError(int code, String msg);
    }

    interface OnMessageCallback {
        void onMessage(byte[] message);
    }
}
