// Stand-in for the vendor device-center SDK's provisioning link types (not the vendor's code).
package com.aliyun.alink.business.devicecenter.api.add;

public enum LinkType {
    ALI_BLE("ali_ble");

    private final String name;

    LinkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
