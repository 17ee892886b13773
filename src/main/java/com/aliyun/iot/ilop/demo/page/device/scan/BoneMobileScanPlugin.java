package com.aliyun.iot.ilop.demo.page.device.scan;

import com.aliyun.iot.aep.component.scan.IScanPlugin;

/**
 * 扫码插件, registered with ScanManager as "boneMobile" by MyMainActivity.
 */
public class BoneMobileScanPlugin implements IScanPlugin {
}
