// Stand-in for the vendor scan page's router set-up (not the vendor's code). The stand-ins have no scan page,
// so there is no route to register.
package com.aliyun.iot.ilop.page.scan;

public class ScanPageInitHelper {
    public static void initPageScanRouterConfig() {
    }
}
