// Stand-in for the vendor device-center SDK's provisioning options store (not the vendor's code): keeps the options
// that the app sets; the provisioning stand-in has no behaviour that depends on them.
package com.aliyun.alink.business.devicecenter.api.config;

public class ProvisionConfigCenter {
    private static final ProvisionConfigCenter INSTANCE = new ProvisionConfigCenter();
    private ProvisionConfigParams params;

    public static ProvisionConfigCenter getInstance() {
        return INSTANCE;
    }

    public void setProvisionConfiguration(ProvisionConfigParams params) {
        this.params = params;
    }
}
