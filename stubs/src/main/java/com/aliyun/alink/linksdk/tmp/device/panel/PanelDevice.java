// Stand-in for the vendor thing-model SDK's panel device (not the vendor's code): the app's handle on one device
// that a try or a test put in range (standin.DevicesInRange), found by iotId. Property sets and service calls are
// recorded on the device; status and properties are answered from its record; events are the device's reports on
// the mobile channel stand-in. Answers are posted to the main looper.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;

import standin.DevicesInRange;

public class PanelDevice {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String iotId;
    private volatile boolean init;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }

    public boolean isInit() {
        return init;
    }

    /** Succeeds for a device that is bound to the account. */
    public void init(Context context, final IPanelCallback callback) {
        answer(callback, new Answer() {
            @Override
            public Object of(DevicesInRange.Device device) {
                if (!device.bound) {
                    return null;
                }
                init = true;
                return iotId;
            }
        });
    }

    /** {"data":{"status":1}} when the device is on-line, 3 when off-line. */
    public void getStatus(IPanelCallback callback) {
        answer(callback, new Answer() {
            @Override
            public Object of(DevicesInRange.Device device) {
                JSONObject data = new JSONObject();
                data.put("status", device.online ? 1 : 3);
                JSONObject status = new JSONObject();
                status.put("data", data);
                return status.toJSONString();
            }
        });
    }

    /** The device's properties: the items of every property set it was sent, the last value of each winning. */
    public void getProperties(IPanelCallback callback) {
        answer(callback, new Answer() {
            @Override
            public Object of(DevicesInRange.Device device) {
                JSONObject items = new JSONObject();
                for (String sent : device.received) {
                    if (sent.startsWith("{")) {
                        JSONObject set = JSON.parseObject(sent).getJSONObject("items");
                        if (set != null) {
                            items.putAll(set);
                        }
                    }
                }
                JSONObject properties = new JSONObject();
                properties.put("data", items);
                return properties.toJSONString();
            }
        });
    }

    public void setProperties(final String json, IPanelCallback callback) {
        answer(callback, new Answer() {
            @Override
            public Object of(DevicesInRange.Device device) {
                device.received.add(json);
                return json;
            }
        });
    }

    /** Recorded on the device as a property set is. */
    public void invokeService(String args, IPanelCallback callback) {
        setProperties(args, callback);
    }

    /** Hands the device's reports on the mobile channel to the event callback (iotId, topic, report). */
    public void subAllEvents(final IPanelEventCallback eventCallback, IPanelCallback callback) {
        answer(callback, new Answer() {
            @Override
            public Object of(DevicesInRange.Device device) {
                MobileChannel.getInstance().registerDownstreamListener(true, new IMobileDownstreamListener() {
                    @Override
                    public void onCommand(String topic, String data) {
                        if (iotId.equals(JSON.parseObject(data).getString("iotId"))) {
                            eventCallback.onComplete(iotId, topic, data);
                        }
                    }

                    @Override
                    public boolean shouldHandle(String topic) {
                        return true;
                    }
                });
                return iotId;
            }
        });
    }

    private interface Answer {
        /** The answer, or null when the device refuses. */
        Object of(DevicesInRange.Device device);
    }

    private void answer(final IPanelCallback callback, final Answer answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DevicesInRange.Device device = DevicesInRange.byIotId(iotId);
                Object result = device == null ? null : answer.of(device);
                if (result == null) {
                    callback.onComplete(false, device == null ? "no device " + iotId + " in range"
                            : "device " + iotId + " is not bound");
                } else {
                    callback.onComplete(true, result);
                }
            }
        });
    }
}
