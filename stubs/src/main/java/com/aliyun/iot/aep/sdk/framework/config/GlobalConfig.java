// Stand-in for the vendor framework's global configuration (not the vendor's code): holds the environments set.
package com.aliyun.iot.aep.sdk.framework.config;

public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private String apiEnv;
    private String boneEnv;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The value is only stored and nothing reads it, unlike the SDK, where it selects the server
     * environment.
     */
    public void setApiEnv(String apiEnv) {
        this.apiEnv = apiEnv;
    }

    public void setBoneEnv(String boneEnv) {
        this.boneEnv = boneEnv;
    }
}
