// Stand-in for the vendor account SDK's configuration (not the vendor's code): holds the bundle name set.
package com.alibaba.sdk.android.openaccount;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private String bundleName;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }
}
