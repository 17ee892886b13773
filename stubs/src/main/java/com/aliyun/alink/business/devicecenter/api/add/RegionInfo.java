// Stand-in for the vendor device-center SDK's region of a device being provisioned (not the vendor's code).
package com.aliyun.alink.business.devicecenter.api.add;

public class RegionInfo {
    public int shortRegionId;
    public String mqttUrl;
}
