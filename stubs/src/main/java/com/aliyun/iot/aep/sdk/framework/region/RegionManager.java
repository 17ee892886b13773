// Stand-in for the vendor framework's region manager (not the vendor's code). No region is ever stored here,
// so there is no stored MQTT address.
package com.aliyun.iot.aep.sdk.framework.region;

public class RegionManager {
    private static String storedMqttAddress;

    public static String getStoredMqttAddress() {
        return storedMqttAddress;
    }
}
