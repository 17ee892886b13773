/*
 * Pairs a discovered device's info with the discovery type that found it, so one list entry keeps
 * both. The fields are public and the getters return them unchanged.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;

/**
 * A device found by discovery, with the way it was found.
 */
public class BLEDeviceInfo {

    public DiscoveryType discoveryType;
    public DeviceInfo deviceInfo;

    public BLEDeviceInfo(DiscoveryType discoveryType, DeviceInfo deviceInfo) {
        this.discoveryType = discoveryType;
        this.deviceInfo = deviceInfo;
    }

    public DiscoveryType getDiscoveryType() {
        return discoveryType;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
