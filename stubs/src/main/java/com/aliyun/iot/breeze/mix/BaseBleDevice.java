// Stand-in for the vendor breeze BLE SDK's BLE device interface (not the vendor's code): the methods that the app's
// GenieDeviceWrapper implements.
package com.aliyun.iot.breeze.mix;

import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.SendConfig;

public interface BaseBleDevice {
    BreezeDeviceDescriptor getDescriptor();

    MixMessage newMessage(boolean isResp, int serviceId, byte[] payload);

    MixMessage newMessage(int serviceId, byte[] payload);

    void sendMessage(MixMessage message, MixBleDevice.ResponseCallback callback);

    boolean ready();

    void addOnMessageCallback(MixBleDevice.OnMessageCallback callback);

    void removeOnMessageCallback(MixBleDevice.OnMessageCallback callback);

    void sendMessage(byte[] payload, MixBleDevice.OperationCallback callback);

    void sendMessage(byte[] payload, MixBleDevice.OperationCallback callback, SendConfig sendConfig);

    void sendMessage(byte[] payload, MixBleDevice.ResponseCallback callback);

    void sendMessage(byte[] payload, MixBleDevice.ResponseCallback callback, SendConfig sendConfig);

    void sendProvisionMessage(byte[] payload, MixBleDevice.ResponseCallback callback);

    void setDeviceStateChangeListener(ConnectStateChangeCallback callback);
}
