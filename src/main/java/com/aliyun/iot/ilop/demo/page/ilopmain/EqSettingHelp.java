/*
 * Sends cloud requests for device settings through the IoT API client. Each call builds one HTTPS
 * request with iotAuth authentication and returns at once.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备设置的云端请求
 */
public class EqSettingHelp {

    /**
     * 解绑账号和设备. The answer comes to the callback on a worker thread.
     */
    public static void requestUnbind(String iotId, IoTCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        // The path, API version 1.0.2 and iotAuth type together select the unbind call; the only
        // parameter is the device's iotId.
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/uc/unbindAccountAndDev")
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }
}
