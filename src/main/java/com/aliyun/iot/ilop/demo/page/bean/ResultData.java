/*
 * Holds a device's data report: its iotId and, under items, the WIFI_Band entry whose value
 * carries the frame as hex text. The getters return the fields as set, so each level may be null.
 */
package com.aliyun.iot.ilop.demo.page.bean;

/*
  设备上报的数据  {"iotId":..., "items":{"WIFI_Band":{"value":"<hex>"}}}
 */
public class ResultData {

    public String iotId;
    public ItemsBean items;

    public String getIotId() {
        return iotId;
    }

    public ItemsBean getItems() {
        return items;
    }

    public static class ItemsBean {
        public WIFIBandBean WIFI_Band;

        public WIFIBandBean getWIFI_Band() {
            return WIFI_Band;
        }
    }

    public static class WIFIBandBean {
        /**
         * The device's frame as hex text.
         */
        public String value;

        public String getValue() {
            return value;
        }
    }
}
