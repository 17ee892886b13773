// Stand-in for the vendor device-center SDK's bind-token request (not the vendor's code). The stand-in answers at
// once, so timeout and interval (ms) are only kept.
package com.aliyun.alink.business.devicecenter.api.discovery;

public class GetTokenParams {
    public String productKey;
    public String deviceName;
    public int timeout;
    public int interval;
}
