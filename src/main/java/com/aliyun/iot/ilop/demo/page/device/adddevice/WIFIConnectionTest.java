/*
 * Builds an unsaved WifiConfiguration for an SSID, adding a WPA pre-shared key only when asked.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Builds the configuration that joins the phone to a Wi-Fi network.
 */
public class WIFIConnectionTest {
    /**
     * Security type of createWifiConfig: WPA/WPA2 with the password.
     */
    public static final int TYPE_WPA = 2;

    public WifiManager wifiManager;

    public WIFIConnectionTest(Context context, WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public WifiConfiguration createWifiConfig(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes plain-text SSIDs and passwords inside double quotes, so both are
        // wrapped. Any type other than TYPE_WPA leaves the config with just the SSID and no key
        // management set.
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }
}
