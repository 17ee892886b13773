// Stand-in for the vendor thing-model SDK's device manager (not the vendor's code): the local authorised devices are
// the on-line devices in range (standin.DevicesInRange).
package com.aliyun.alink.linksdk.tmp.api;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import standin.DevicesInRange;

public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public List<DeviceInfo> getLocalAuthedDeviceDataList() {
        List<DeviceInfo> list = new ArrayList<>();
        for (DevicesInRange.Device device : DevicesInRange.all()) {
            if (device.online) {
                list.add(device.toDeviceInfo());
            }
        }
        return list;
    }
}
