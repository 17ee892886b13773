// Stand-in for the vendor device-center SDK's bind-token answer (not the vendor's code).
package com.aliyun.alink.business.devicecenter.api.discovery;

public class GetTokenResult {
    public String productKey;
    public String deviceName;
    public String token;

    @Override
    public String toString() {
        return "GetTokenResult{productKey=" + productKey + ", deviceName=" + deviceName + ", token=" + token + "}";
    }
}
