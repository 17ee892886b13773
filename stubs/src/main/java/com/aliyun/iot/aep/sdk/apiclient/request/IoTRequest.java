// Stand-in for the vendor API client's request (not the vendor's code): what IoTRequestBuilder collected.
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IoTRequest {
    private final String path;
    private final Scheme scheme;
    private final String apiVersion;
    private final String authType;
    private final Map<String, Object> params;

    IoTRequest(String path, Scheme scheme, String apiVersion, String authType, Map<String, Object> params) {
        this.path = path;
        this.scheme = scheme;
        this.apiVersion = apiVersion;
        this.authType = authType;
        this.params = params == null ? Collections.<String, Object>emptyMap() : new HashMap<>(params);
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "IoTRequest{" + scheme + " " + path + " v" + apiVersion + " " + authType + " " + params + "}";
    }
}
