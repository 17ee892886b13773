// Stand-in for the vendor device-center SDK's device description (not the vendor's code): what discovery reports
// and what the app hands to provisioning.
package com.aliyun.alink.business.devicecenter.api.add;

public class DeviceInfo {
    public String devType;
    public String mac;
    public String linkType;
    public String productKey;
    public String productId;
    public String deviceName;
    public String token;
    public RegionInfo regionInfo;

    @Override
    public String toString() {
        return "DeviceInfo{devType=" + devType + ", mac=" + mac + ", linkType=" + linkType + ", productKey=" + productKey
                + ", productId=" + productId + ", deviceName=" + deviceName + ", token=" + token + "}";
    }
}
