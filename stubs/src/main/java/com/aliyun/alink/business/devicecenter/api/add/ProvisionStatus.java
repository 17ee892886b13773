// Stand-in for the vendor device-center SDK's provisioning status (not the vendor's code): a step of a
// provisioning run, with the extra parameters of that step.
package com.aliyun.alink.business.devicecenter.api.add;

import java.util.Map;

public class ProvisionStatus {
    public static final ProvisionStatus BLE_DEVICE_SCAN_SUCCESS = new ProvisionStatus(1, null);

    private final int code;
    private final Map<String, Object> extraParams;

    ProvisionStatus(int code, Map<String, Object> extraParams) {
        this.code = code;
        this.extraParams = extraParams;
    }

    public int code() {
        return code;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }
}
