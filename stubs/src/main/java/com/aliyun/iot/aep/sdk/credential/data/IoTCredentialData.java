// Stand-in for the vendor IoT credential (not the vendor's code): the token issued for the signed-in session.
package com.aliyun.iot.aep.sdk.credential.data;

public class IoTCredentialData {
    public final String iotToken;

    public IoTCredentialData(String iotToken) {
        this.iotToken = iotToken;
    }

    @Override
    public String toString() {
        return "IoTCredentialData{iotToken=" + iotToken + "}";
    }
}
