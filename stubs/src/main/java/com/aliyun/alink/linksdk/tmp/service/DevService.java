// Stand-in for the vendor thing-model SDK's BLE sub-device login (not the vendor's code): a device that a try or a
// test put in range (standin.DevicesInRange) with the given mac answers with its name and product key. The answer
// is posted to the main looper.
package com.aliyun.alink.linksdk.tmp.service;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import standin.DevicesInRange;

public class DevService {

    public interface ServiceListener {
        void onComplete(boolean success, Object result);
    }

    /**
     * In this stub the productKey argument is ignored and the device is found by mac alone, its
     * own product key being returned; the SDK's login is made for the product key it is given.
     */
    public static void breezeSubDevLogin(String productKey, final String mac, final ServiceListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DevicesInRange.Device device = DevicesInRange.byMac(mac);
                if (device == null) {
                    listener.onComplete(false, "no device with mac " + mac + " in range");
                    return;
                }
                Map<String, String> bundle = new HashMap<>();
                bundle.put("bundlekey_devicename", device.deviceName);
                bundle.put("bundlekey_productkey", device.productKey);
                listener.onComplete(true, bundle);
            }
        });
    }
}
