// Stand-in for the vendor cloud API client (not the vendor's code), a plain in-memory account: the devices bound
// to it are the standin.DevicesInRange devices with bound == true. Every answer is computed from the request and
// that state, and comes on a worker thread. SENT keeps each request sent, for tests to read.
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.HandlerThread;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.DevicesInRange;
import standin.DevicesInRange.Device;

public class IoTAPIClient {
    public static final List<IoTRequest> SENT = new CopyOnWriteArrayList<>();

    private static Handler worker;

    /** The worker thread has a Looper, as the callers post to a Handler made inside the callbacks. */
    private static synchronized Handler worker() {
        if (worker == null || !worker.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("IoTAPIClient");
            thread.setDaemon(true);
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    IoTAPIClient() {
    }

    /**
     * The real client sends the request over the network to the vendor cloud; this stub never
     * does, and instead answers it from the in-memory DevicesInRange state on its own worker
     * thread.
     */
    public void send(final IoTRequest request, final IoTCallback callback) {
        SENT.add(request);
        worker().post(() -> {
            IoTResponse response;
            try {
                response = answer(request.getPath(), request.getParams());
            } catch (JSONException e) {
                callback.onFailure(request, e);
                return;
            }
            callback.onResponse(request, response);
        });
    }

    private static IoTResponse answer(String path, Map<String, Object> params) throws JSONException {
        String p = String.valueOf(path);
        switch (p) {
            case "/uc/listBindingByAccount": {
                JSONArray list = new JSONArray();
                for (Device d : DevicesInRange.all()) {
                    if (d.bound) {
                        list.put(new JSONObject().put("iotId", d.iotId).put("productKey", d.productKey)
                                .put("deviceName", d.deviceName).put("productName", d.productName)
                                .put("productModel", d.productModel).put("thingType", "DEVICE")
                                .put("status", d.online ? 1 : 3));
                    }
                }
                return ok(new JSONObject().put("total", list.length()).put("data", list));
            }
            case "/awss/token/user/bind":
            case "/awss/enrollee/user/bind":
            case "/awss/time/window/user/bind": {
                Device d = DevicesInRange.byName(str(params, "productKey"), str(params, "deviceName"));
                if (d == null) {
                    return fail(404, "no such device: " + str(params, "productKey") + "/" + str(params, "deviceName"));
                }
                if (p.equals("/awss/token/user/bind")) {
                    if (d.token == null || !d.token.equals(str(params, "token"))) {
                        return fail(400, "token not issued by device " + d.deviceName);
                    }
                } else if (!d.online) {
                    return fail(400, "device " + d.deviceName + " is off-line");
                }
                d.bound = true;
                return ok(new JSONObject().put("iotId", d.iotId).put("categoryKey", d.productModel)
                        .put("pageRouterUrl", ""));
            }
            case "/thing/info/get":
            case "/thing/properties/set":
            case "/uc/unbindAccountAndDev": {
                Device d = DevicesInRange.byIotId(str(params, "iotId"));
                if (d == null || !d.bound) {
                    return fail(404, "device not bound to this account: " + str(params, "iotId"));
                }
                if (p.equals("/thing/info/get")) {
                    return ok(new JSONObject().put("iotId", d.iotId).put("productKey", d.productKey)
                            .put("deviceName", d.deviceName).put("mac", d.mac).put("status", d.online ? 1 : 3));
                }
                if (p.equals("/thing/properties/set")) {
                    d.received.add(String.valueOf(params.get("items")));
                } else {
                    d.bound = false;
                }
                return ok(null);
            }
            case "/account/unregister":
                for (Device d : DevicesInRange.all()) {
                    d.bound = false;
                }
                return ok(null);
            case "/feedback/add":
                return ok(null);
            default:
                return fail(404, "unknown API path: " + p);
        }
    }

    private static String str(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }

    private static IoTResponse ok(JSONObject data) {
        return new IoTResponse(200, data, "success");
    }

    private static IoTResponse fail(int code, String message) {
        return new IoTResponse(code, null, message);
    }
}
