// Stand-in for the vendor account login adapter (not the vendor's code): holds the activity class that sign-in
// opens.
package com.aliyun.iot.aep.sdk.login.oa;

public class OALoginAdapter {
    private static final OALoginAdapter INSTANCE = new OALoginAdapter();
    private volatile Class<?> defaultLoginClass;

    public static OALoginAdapter getInstance() {
        return INSTANCE;
    }

    public void setDefaultLoginClass(Class<?> loginClass) {
        defaultLoginClass = loginClass;
    }

    public Class<?> getDefaultLoginClass() {
        return defaultLoginClass;
    }
}
