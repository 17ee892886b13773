// Stand-in for the vendor's mobile (MQTT) channel (not the vendor's code). No broker: device reports reach the
// registered downstream listeners through deliver(), which standin.DevicesInRange calls for a try or a test, and
// the connection state is what setConnectState() last set (CONNECTED at start).
package com.aliyun.alink.linksdk.channel.mobile.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobileChannel {
    private static final MobileChannel INSTANCE = new MobileChannel();
    private final List<IMobileDownstreamListener> downstreamListeners = new CopyOnWriteArrayList<>();
    private final List<IMobileConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private MobileConnectState state = MobileConnectState.CONNECTED;

    public static MobileChannel getInstance() {
        return INSTANCE;
    }

    public void registerDownstreamListener(boolean register, IMobileDownstreamListener listener) {
        if (register) {
            downstreamListeners.add(listener);
        } else {
            downstreamListeners.remove(listener);
        }
    }

    public void registerConnectListener(boolean register, IMobileConnectListener listener) {
        if (!register) {
            connectListeners.remove(listener);
            return;
        }
        connectListeners.add(listener);
        listener.onConnectStateChange(state);
    }

    /** Hands a downstream message to every listener that wants its topic. */
    public void deliver(String topic, String data) {
        for (IMobileDownstreamListener listener : downstreamListeners) {
            if (listener.shouldHandle(topic)) {
                listener.onCommand(topic, data);
            }
        }
    }

    /** Changes the connection state and tells every connect listener. */
    public void setConnectState(MobileConnectState newState) {
        state = newState;
        for (IMobileConnectListener listener : connectListeners) {
            listener.onConnectStateChange(newState);
        }
    }
}
