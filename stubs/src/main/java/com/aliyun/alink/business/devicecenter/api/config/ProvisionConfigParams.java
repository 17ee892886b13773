// Stand-in for the vendor device-center SDK's provisioning options (not the vendor's code).
package com.aliyun.alink.business.devicecenter.api.config;

public class ProvisionConfigParams {
    public boolean ignoreSoftAPRecoverWiFi;
    public boolean enableGlobalCloudToken;
}
