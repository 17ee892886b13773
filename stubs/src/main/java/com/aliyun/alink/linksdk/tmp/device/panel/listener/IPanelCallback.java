// Stand-in for the vendor thing-model SDK's panel callback (not the vendor's code).
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object result);
}
