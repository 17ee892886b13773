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
                DeviceInfo info = new DeviceInfo();
                info.productKey = device.productKey;
                info.productId = device.productId;
                info.deviceName = device.deviceName;
                info.mac = device.mac;
                list.add(info);
            }
        }
        return list;
    }
}
