/*
 * Adapts a GenieBLEDevice to the BaseBleDevice interface so mixed BLE code can drive it through
 * one API. Sends are routed to the device's AIS command, control message or auxiliary provision
 * calls. Each caller callback is wrapped in a nested adapter that turns the library's success and
 * failure events into MixBleDevice results. Incoming status bytes reach the caller through a
 * listener registered with AuxiliaryProvisionManager under the device address. Channel events are
 * mapped to BluetoothProfile states, and setMixBleDevice must run before
 * setDeviceStateChangeListener, since the callback wrapper copies the weak reference when it is
 * created and reads it on every channel event.
 */
package com.aliyun.iot.breeze.mix.genie;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.alibaba.ailabs.iot.aisbase.callback.IActionListener;
import com.alibaba.ailabs.iot.aisbase.callback.ICommandSendListener;
import com.alibaba.ailabs.iot.aisbase.channel.LayerState;
import com.alibaba.ailabs.iot.bluetoothlesdk.ControlMessage;
import com.alibaba.ailabs.iot.bluetoothlesdk.GenieBLEDevice;
import com.alibaba.ailabs.iot.bluetoothlesdk.IGenieBLEDeviceCallback;
import com.alibaba.ailabs.iot.bluetoothlesdk.auxiliary.AuxiliaryProvisionManager;
import com.alibaba.ailabs.iot.bluetoothlesdk.interfaces.AuxiliaryDeviceStatusListener;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.SendConfig;
import com.aliyun.iot.breeze.mix.BaseBleDevice;
import com.aliyun.iot.breeze.mix.ConnectStateChangeCallback;
import com.aliyun.iot.breeze.mix.MixBleDevice;
import com.aliyun.iot.breeze.mix.MixMessage;

import java.lang.ref.WeakReference;

public class GenieDeviceWrapper implements BaseBleDevice {

    public static final String TAG = "GenieDeviceWrapper";

    public Context mContext;

    public GenieBLEDeviceCallbackWrapper mGenieBLEDeviceCallbackWrapper;
    public GenieBLEDevice mGenieBLEDevice;
    public OnMessageCallbackWrapper mOnMessageCallbackWrapper;
    /**
     * Held weakly so this wrapper does not keep the MixBleDevice reachable; it stays null until
     * setMixBleDevice is called.
     */
    public WeakReference<MixBleDevice> mMixBleDeviceRef;

    public GenieDeviceWrapper(GenieBLEDevice genieBLEDevice, Context context) {
        this.mGenieBLEDevice = genieBLEDevice;
        this.mContext = context;
    }

    @Override
    public BreezeDeviceDescriptor getDescriptor() {
        // A Genie device has no Breeze descriptor here, so callers always get null.
        ALog.e(TAG, "getDescriptor empty");
        return null;
    }

    @Override
    public MixMessage newMessage(boolean isResp, int serviceId, byte[] payload) {
        // isResp and serviceId are ignored; every message is built as a CONTROL ControlMessage
        // with the fixed byte 2, carrying the payload as given.
        ControlMessage controlMessage = new ControlMessage(ControlMessage.Type.CONTROL, (byte) 2, payload);
        return new MixMessage(controlMessage);
    }

    @Override
    public MixMessage newMessage(int serviceId, byte[] payload) {
        return newMessage(false, serviceId, payload);
    }

    @Override
    public void sendMessage(MixMessage message, MixBleDevice.ResponseCallback responseCallback) {
        // The adapter is attached through callback(), and the message returned by that call is
        // what the device sends.
        ControlMessage controlMessage = message.getControlMessage();
        ResponseCallbackWrapperEx responseCallbackWrapperEx = new ResponseCallbackWrapperEx(responseCallback);
        mGenieBLEDevice.sendMessage(mContext, controlMessage.callback(responseCallbackWrapperEx));
    }

    @Override
    public boolean ready() {
        // Always reports ready; no connection state is checked.
        return true;
    }

    @Override
    public void addOnMessageCallback(MixBleDevice.OnMessageCallback messageCallback) {
        // Only one wrapper is kept. A second call replaces the field, so a later
        // removeOnMessageCallback unregisters only the newest wrapper and the earlier one stays
        // registered.
        mOnMessageCallbackWrapper = new OnMessageCallbackWrapper(messageCallback);
        AuxiliaryProvisionManager.getInstance().registerAuxiliaryDeviceStatusListener(mGenieBLEDevice.getAddress(), mOnMessageCallbackWrapper);
    }

    @Override
    public void removeOnMessageCallback(MixBleDevice.OnMessageCallback messageCallback) {
        // The argument is not used; removal goes by the stored wrapper and the device address, and
        // if add was never called the stored field is null.
        AuxiliaryProvisionManager.getInstance().unregisterAuxiliaryDeviceStatusListener(mGenieBLEDevice.getAddress(), mOnMessageCallbackWrapper);
    }

    public static class OnMessageCallbackWrapper implements AuxiliaryDeviceStatusListener {

        public MixBleDevice.OnMessageCallback mOnMessageCallback;

        public OnMessageCallbackWrapper(MixBleDevice.OnMessageCallback messageCallback) {
            this.mOnMessageCallback = messageCallback;
        }

        @Override
        public void onDeviceStatusChange(byte[] bytes) {
            // Covers a wrapper built with a null callback; the status bytes are dropped after
            // logging.
            if (null == mOnMessageCallback) {
                ALog.e(TAG, "OnMessageCallbackWrapper onDeviceStatusChange error mOnMessageCallback empty");
                return;
            }
            mOnMessageCallback.onMessage(bytes);
        }
    }

    @Override
    public void sendMessage(byte[] payload, MixBleDevice.OperationCallback operationCallback) {
        sendMessage(payload, operationCallback, null);
    }

    @Override
    public void sendMessage(byte[] payload, MixBleDevice.OperationCallback operationCallback, SendConfig sendConfig) {
        // sendConfig is not used here, so the two-argument overload passing null behaves the same.
        mGenieBLEDevice.sendAISCommand(payload, new OperationCallbackWrapper(operationCallback));
    }

    @Override
    public void sendMessage(byte[] payload, MixBleDevice.ResponseCallback responseCallback) {
        sendMessage(payload, responseCallback, null);
    }

    @Override
    public void sendMessage(byte[] payload, MixBleDevice.ResponseCallback responseCallback, SendConfig sendConfig) {
        // sendConfig is ignored here too; a completed send is reported as a response with code 0
        // and no data.
        mGenieBLEDevice.sendAISCommand(payload, new ResponseCallbackWrapper(responseCallback));
    }

    @Override
    public void sendProvisionMessage(byte[] payload, MixBleDevice.ResponseCallback responseCallback) {
        // Provision messages take the auxiliary provision path, which needs the context and uses
        // the IActionListener adapter instead of the command listener.
        mGenieBLEDevice.sendAuxiliaryProvisionMessage(mContext, payload, new ResponseCallbackWrapperEx(responseCallback));
    }

    /**
     * Turns send-listener events into operation results: onSent becomes onOpSuccess, and a failure
     * passes its code and message through unchanged.
     */
    public static class OperationCallbackWrapper implements ICommandSendListener {

        public MixBleDevice.OperationCallback mOperationCallback;

        public OperationCallbackWrapper(MixBleDevice.OperationCallback operationCallback) {
            this.mOperationCallback = operationCallback;
        }

        @Override
        public void onSent() {
            if (null == mOperationCallback) {
                ALog.e(TAG, "OperationCallbackWrapper onSent error mOperationCallback empty");
                return;
            }
            mOperationCallback.onOpSuccess();
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            if (null == mOperationCallback) {
                ALog.e(TAG, "OperationCallbackWrapper onFailure error mOperationCallback empty");
                return;
            }
            mOperationCallback.onOpError(errorCode, msg);
        }
    }

    /**
     * Maps a completed send to onResponse(0, null) and a failure to onResponse(errorCode, null);
     * the failure message is dropped and no response payload is ever delivered.
     */
    public static class ResponseCallbackWrapper implements ICommandSendListener {

        public MixBleDevice.ResponseCallback mResponseCallback;

        public ResponseCallbackWrapper(MixBleDevice.ResponseCallback responseCallback) {
            this.mResponseCallback = responseCallback;
        }

        @Override
        public void onSent() {
            if (null == mResponseCallback) {
                ALog.e(TAG, "ResponseCallbackWrapper onSent error mResponseCallback empty");
                return;
            }
            mResponseCallback.onResponse(0, null);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            if (null == mResponseCallback) {
                ALog.e(TAG, "ResponseCallbackWrapper onFailure error mResponseCallback empty");
                return;
            }
            mResponseCallback.onResponse(errorCode, null);
        }
    }

    /**
     * Generic so it fits any IActionListener; the success value is discarded, so callers learn
     * only code 0 or the library's error code.
     */
    public static class ResponseCallbackWrapperEx<T> implements IActionListener<T> {

        public MixBleDevice.ResponseCallback mResponseCallback;

        public ResponseCallbackWrapperEx(MixBleDevice.ResponseCallback responseCallback) {
            this.mResponseCallback = responseCallback;
        }

        @Override
        public void onSuccess(T t) {
            if (null == mResponseCallback) {
                ALog.e(TAG, "ResponseCallbackWrapperEx onSuccess error mResponseCallback empty");
                return;
            }
            mResponseCallback.onResponse(0, null);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            if (null == mResponseCallback) {
                ALog.e(TAG, "ResponseCallbackWrapper onFailure error mResponseCallback empty");
                return;
            }
            mResponseCallback.onResponse(errorCode, null);
        }
    }

    @Override
    public void setDeviceStateChangeListener(ConnectStateChangeCallback connectionCallback) {
        // Each call builds a new wrapper that replaces the earlier one on the device, copying
        // mMixBleDeviceRef as it is at this moment.
        mGenieBLEDeviceCallbackWrapper = new GenieBLEDeviceCallbackWrapper(connectionCallback, mMixBleDeviceRef);
        mGenieBLEDevice.setGenieBLEDeviceCallback(mGenieBLEDeviceCallbackWrapper);
    }

    public void setMixBleDevice(MixBleDevice mixBleDevice) {
        mMixBleDeviceRef = new WeakReference<>(mixBleDevice);
    }

    public static class GenieBLEDeviceCallbackWrapper implements IGenieBLEDeviceCallback {

        public ConnectStateChangeCallback mConnectionCallback;
        public WeakReference<MixBleDevice> mMixBleDeviceRef;
        /**
         * Last state reported to the callback. It starts at 0, which equals
         * BluetoothProfile.STATE_DISCONNECTED, so the first event is reported as a change from
         * disconnected.
         */
        public int lastState;

        public GenieBLEDeviceCallbackWrapper(ConnectStateChangeCallback connectStateChangeCallback,
                                             WeakReference<MixBleDevice> mixBleDeviceWeakReference) {
            mConnectionCallback = connectStateChangeCallback;
            this.mMixBleDeviceRef = mixBleDeviceWeakReference;
        }

        @Override
        public void onChannelStateChanged(LayerState layerState) {

            // Read only for the log line below; the referent may already be gone, giving null.
            MixBleDevice mixBleDevice = mMixBleDeviceRef.get();
            ALog.d(TAG, "GenieBLEDeviceCallbackWrapper onChannelStateChanged layerState:" + layerState + " mConnectionCallback:" + mConnectionCallback + " mixBleDevice:" + mixBleDevice);
            // 0 disconnected, 1 connecting, 2 connected, 3 disconnecting
            int state;

            // Connected is reported only on AUTH_SUCCESSFUL, not when the link comes up, and any
            // other LayerState notifies nothing and leaves lastState as it was. Example:
            // CONNECTING then AUTH_SUCCESSFUL gives onConnectionStateChange(0, 1) and then (1, 2).
            if (LayerState.CONNECTING == layerState) {
                state = BluetoothProfile.STATE_CONNECTING;
                mConnectionCallback.onConnectionStateChange(lastState, state);
                lastState = state;
            } else if (LayerState.DISCONNECTING == layerState) {
                state = BluetoothProfile.STATE_DISCONNECTING;
                mConnectionCallback.onConnectionStateChange(lastState, state);
                lastState = state;
            } else if (LayerState.DISCONNECTED == layerState) {
                state = BluetoothProfile.STATE_DISCONNECTED;
                mConnectionCallback.onConnectionStateChange(lastState, state);
                lastState = state;
            } else if (LayerState.AUTH_SUCCESSFUL == layerState) {
                state = BluetoothProfile.STATE_CONNECTED;
                mConnectionCallback.onConnectionStateChange(lastState, state);
                lastState = state;
            }
        }

        @Override
        public void onlineStateChanged(boolean b) {
            // Online changes are only logged; nothing is forwarded to the connection callback.
            ALog.d(TAG, "GenieBLEDeviceCallbackWrapper onlineStateChanged b:" + b);
        }
    }

}
