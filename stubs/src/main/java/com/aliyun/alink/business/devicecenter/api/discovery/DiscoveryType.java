// Stand-in for the vendor device-center SDK's discovery types (not the vendor's code): the kinds of device that a
// discovery can report.
package com.aliyun.alink.business.devicecenter.api.discovery;

public enum DiscoveryType {
    LOCAL_ONLINE_DEVICE,
    COMBO_SUBTYPE_0X03_DEVICE,
    COMBO_SUBTYPE_0X04_DEVICE
}
