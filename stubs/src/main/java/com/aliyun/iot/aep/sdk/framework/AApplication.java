// Stand-in for the vendor framework's application base class (not the vendor's code): an Application that
// remembers the running instance.
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
    private static AApplication instance;

    public AApplication() {
        instance = this;
    }

    public static AApplication getInstance() {
        return instance;
    }
}
