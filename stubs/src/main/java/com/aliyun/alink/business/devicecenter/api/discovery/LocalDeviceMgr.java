// Stand-in for the vendor device-center SDK's local discovery and bind-token fetch (not the vendor's code). The
// devices found are those that a try or a test put in range through standin.DevicesInRange; answers are posted to
// the main looper, as the app expects.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import standin.DevicesInRange;

public class LocalDeviceMgr {
    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    /** Bumped by each start and stop, so results of a stopped discovery are dropped. */
    private volatile int discovery;

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    /** One onDeviceFound per requested type that has devices in range. */
    public void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params,
                               final IDeviceDiscoveryListener listener) {
        final int run = ++discovery;
        for (final DiscoveryType type : types) {
            final List<DeviceInfo> found = new ArrayList<>();
            for (DevicesInRange.Device device : DevicesInRange.all()) {
                if (device.type == type) {
                    found.add(device.toDeviceInfo());
                }
            }
            if (found.isEmpty()) {
                continue;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (run == discovery) {
                        listener.onDeviceFound(type, found);
                    }
                }
            });
        }
    }

    public void stopDiscovery() {
        discovery++;
    }

    /** A provisioned device hands out a fresh bind token, which the cloud's token bind then accepts. */
    public void getDeviceToken(Context context, final GetTokenParams params, final IOnTokenGetListerner listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DevicesInRange.Device device = DevicesInRange.byName(params.productKey, params.deviceName);
                if (device == null) {
                    listener.onFail(new DCErrorCode("DEVICE_NOT_FOUND",
                            params.productKey + "/" + params.deviceName + " is not in range"));
                } else if (!device.provisioned) {
                    listener.onFail(new DCErrorCode("DEVICE_NOT_PROVISIONED",
                            params.productKey + "/" + params.deviceName + " is not on a network"));
                } else {
                    device.token = String.format("%032x", new BigInteger(128, random));
                    GetTokenResult result = new GetTokenResult();
                    result.productKey = device.productKey;
                    result.deviceName = device.deviceName;
                    result.token = device.token;
                    listener.onSuccess(result);
                }
            }
        });
    }
}
