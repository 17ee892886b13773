// Stand-in for the vendor local CoAP stack (not the vendor's code): only the log level is set, and kept.
package com.aliyun.alink.linksdk.alcs.coap;

public class AlcsCoAP {
    private static int logLevel;

    public void setLogLevel(int level) {
        logLevel = level;
    }
}
