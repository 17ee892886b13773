// Stand-in for the vendor thing-model SDK's panel event callback (not the vendor's code).
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {
    void onComplete(String iotId, String type, Object data);
}
