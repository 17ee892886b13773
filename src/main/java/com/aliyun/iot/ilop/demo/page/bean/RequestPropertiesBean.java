/*
 * Plain data holder pairing a device id string with an ItemsBean; its getters and setters only
 * read and write the public fields, so callers can use either route.
 */
package com.aliyun.iot.ilop.demo.page.bean;

public class RequestPropertiesBean {

    public String iotId;
    public ItemsBean items;
    public String WIFI_AP_BSSID;
    {
        // The outer WIFI_AP_BSSID starts null and has no accessor; the getter and setter for that
        // name act only on the nested ItemsBean field.
        WIFI_AP_BSSID = null;
    }


    public String getIotId() {
        return iotId;
    }

    public ItemsBean getItems() {
        return items;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setItems(ItemsBean items) {
        this.items = items;
    }

    public static class ItemsBean {
          public String WIFI_AP_BSSID;

        public String getWIFI_AP_BSSID() {
            return WIFI_AP_BSSID;
        }

        public void setWIFI_AP_BSSID(String WIFI_AP_BSSID) {
            this.WIFI_AP_BSSID = WIFI_AP_BSSID;
        }
    }
}
