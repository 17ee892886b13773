// Stand-in for the vendor API client's response (not the vendor's code): a code (200 on success), the data as an
// org.json.JSONObject or null, and a message.
package com.aliyun.iot.aep.sdk.apiclient.callback;

public class IoTResponse {
    private final int code;
    private final Object data;
    private final String message;

    public IoTResponse(int code, Object data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getLocalizedMsg() {
        return message;
    }

    @Override
    public String toString() {
        return "IoTResponse{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
