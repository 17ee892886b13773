// Stand-in for the vendor mobile channel's connection states (not the vendor's code).
package com.aliyun.alink.linksdk.channel.mobile.api;

public enum MobileConnectState {
    CONNECTED,
    CONNECTFAIL
}
