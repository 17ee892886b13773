/*
 * Holds a device's on-line or off-line report: its iotId, a status wrapper with a numeric value,
 * and statusLast as a plain int. The getters just return the fields.
 */
package com.aliyun.iot.ilop.demo.page.bean;

/*
  设备上下线  {"iotId":..., "status":{"value":1|3}, "statusLast":...}
 */
public class ResultStatus {

    public String iotId;
    public StatusValue status;
    public int statusLast;

    public String getIotId() {
        return iotId;
    }

    public StatusValue getStatus() {
        return status;
    }

    public int getStatusLast() {
        return statusLast;
    }

    public static class StatusValue {
        /**
         * 1 on-line, 3 off-line.
         */
        public int value;

        public int getValue() {
            return value;
        }
    }
}
