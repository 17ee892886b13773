/*
 * Lists the products the app handles. Each constant carries a product key and a product ID as
 * strings, read through the final fields or their getters.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice;

/**
 * The products this app provisions and binds. The keys are settings of this app: placeholder
 * values until the real ones are filled in (devices put in range in tries use the same ones).
 */
public enum ProductInfo {
    // M50 Wi-Fi module (AP configuration)
    TYPE_M50_WIFI("a1HkM50Wifi", "10001"),
    // B30 combo (BLE + Wi-Fi)
    TYPE_B30_COMBO("a1HkB30Combo", "10002");

    public final String strProductKey;
    public final String strProductID;

    ProductInfo(String strProductKey, String strProductID) {
        this.strProductKey = strProductKey;
        this.strProductID = strProductID;
    }

    public String getStrProductKey() {
        return strProductKey;
    }

    public String getStrProductID() {
        return strProductID;
    }
}
