// Stand-in for the vendor device-center SDK's BLE-assisted Wi-Fi provisioning (not the vendor's code). It works on
// the devices that a try or a test put in range through standin.DevicesInRange: the set device (by mac) is
// "scanned", and on continueProvision it records the Wi-Fi it was given and goes on-line. Every callback is posted
// to the main looper; stopAddDevice drops the ones not yet delivered.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

import java.util.HashMap;
import java.util.Map;

import standin.DevicesInRange;

public class AddDeviceBiz {
    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DeviceInfo device;
    private IAddDeviceListener listener;
    private String ssid;
    private String password;
    /** Bumped by each start and stop, so callbacks of a stopped run are dropped. */
    private volatile int run;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void startAddDevice(Context context, final IAddDeviceListener listener) {
        this.listener = listener;
        final DeviceInfo wanted = device;
        final int current = ++run;
        post(current, new Runnable() {
            @Override
            public void run() {
                listener.onPreCheck(true, new DCErrorCode("SUCCESS", "ready to provision " + wanted.mac));
            }
        });
        post(current, new Runnable() {
            @Override
            public void run() {
                listener.onProvisionPrepare(1);
            }
        });
    }

    /** Starts provisioning: the set device is looked for among the devices in range. */
    public void toggleProvision(String ssid, String pwd, int timeoutSec) {
        this.ssid = ssid;
        this.password = pwd;
        final IAddDeviceListener listener = this.listener;
        final DeviceInfo wanted = device;
        final int current = run;
        post(current, new Runnable() {
            @Override
            public void run() {
                listener.onProvisioning();
            }
        });
        post(current, new Runnable() {
            @Override
            public void run() {
                DevicesInRange.Device found = DevicesInRange.byMac(wanted.mac);
                if (found == null) {
                    listener.onProvisionedResult(false, wanted, notFound(wanted));
                    return;
                }
                Map<String, Object> extra = new HashMap<>();
                extra.put("devType", wanted.devType);
                extra.put("ble_mac", found.mac);
                extra.put("productId", found.productId);
                listener.onProvisionStatus(new ProvisionStatus(ProvisionStatus.BLE_DEVICE_SCAN_SUCCESS.code(), extra));
            }
        });
    }

    /** Hands the Wi-Fi to the scanned device, which joins it and goes on-line. */
    public void continueProvision(Map<String, Object> params) {
        final IAddDeviceListener listener = this.listener;
        final DeviceInfo wanted = device;
        final String ssid = this.ssid;
        final String password = this.password;
        post(run, new Runnable() {
            @Override
            public void run() {
                DevicesInRange.Device found = DevicesInRange.byMac(wanted.mac);
                if (found == null) {
                    listener.onProvisionedResult(false, wanted, notFound(wanted));
                } else if (TextUtils.isEmpty(ssid)) {
                    listener.onProvisionedResult(false, wanted, new DCErrorCode("SSID_EMPTY", "no Wi-Fi name given"));
                } else {
                    found.ssid = ssid;
                    found.password = password;
                    found.provisioned = true;
                    found.online = true;
                    DeviceInfo result = found.toDeviceInfo();
                    result.devType = wanted.devType;
                    listener.onProvisionedResult(true, result,
                            new DCErrorCode("SUCCESS", found.deviceName + " joined " + ssid));
                }
            }
        });
    }

    public void stopAddDevice() {
        run++;
        listener = null;
    }

    private static DCErrorCode notFound(DeviceInfo wanted) {
        return new DCErrorCode("DEVICE_NOT_FOUND", "no device with mac " + wanted.mac + " in range");
    }

    private void post(final int current, final Runnable step) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current == run) {
                    step.run();
                }
            }
        });
    }
}
