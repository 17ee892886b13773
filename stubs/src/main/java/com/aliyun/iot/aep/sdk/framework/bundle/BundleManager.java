// Stand-in for the vendor framework's bundle manager (not the vendor's code): reads the app's own list of native
// pages from the asset pages.json and hands it to the listener once (null when the asset can't be read).
package com.aliyun.iot.aep.sdk.framework.bundle;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.framework.AApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BundleManager {
    public interface OnRouterRegisteredListener {
        void onRegistered(AApplication application, PageConfigure pageConfigures);
    }

    public static void init(AApplication application, OnRouterRegisteredListener listener) {
        PageConfigure configure = null;
        try (InputStream in = application.getAssets().open("pages.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            configure = JSON.parseObject(out.toString("UTF-8"), PageConfigure.class);
        } catch (IOException e) {
            Log.e("BundleManager", "pages.json: " + e);
        }
        if (listener != null) {
            listener.onRegistered(application, configure);
        }
    }
}
