// Stand-in for the vendor mobile channel's connection listener (not the vendor's code).
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileConnectListener {
    void onConnectStateChange(MobileConnectState state);
}
