/*
 * Holds a device status reply as data.status. getData may return null, so check it before reading
 * status.
 */
package com.aliyun.iot.ilop.demo.page.bean;

/*
  设备状态  {"data":{"status":...}}
 */
public class StatusBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int status;

        public int getStatus() {
            return status;
        }
    }
}
