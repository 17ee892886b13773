// Stand-in for the vendor Genie BLE SDK's device-status dispatch (not the vendor's code): keeps the status listeners
// per device address; a status report that a try or a test delivers for an address reaches that address's
// listeners.
package com.alibaba.ailabs.iot.bluetoothlesdk.auxiliary;

import com.alibaba.ailabs.iot.bluetoothlesdk.interfaces.AuxiliaryDeviceStatusListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuxiliaryProvisionManager {
    private static final AuxiliaryProvisionManager INSTANCE = new AuxiliaryProvisionManager();
    private final Map<String, List<AuxiliaryDeviceStatusListener>> listeners = new ConcurrentHashMap<>();

    public static AuxiliaryProvisionManager getInstance() {
        return INSTANCE;
    }

    public void registerAuxiliaryDeviceStatusListener(String address, AuxiliaryDeviceStatusListener listener) {
        List<AuxiliaryDeviceStatusListener> list = listeners.get(address);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(address, list);
        }
        list.add(listener);
    }

    public void unregisterAuxiliaryDeviceStatusListener(String address, AuxiliaryDeviceStatusListener listener) {
        List<AuxiliaryDeviceStatusListener> list = listeners.get(address);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** The device at this address reports a status. */
    public void reportDeviceStatus(String address, byte[] status) {
        List<AuxiliaryDeviceStatusListener> list = listeners.get(address);
        if (list != null) {
            for (AuxiliaryDeviceStatusListener listener : list) {
                listener.onDeviceStatusChange(status);
            }
        }
    }
}
