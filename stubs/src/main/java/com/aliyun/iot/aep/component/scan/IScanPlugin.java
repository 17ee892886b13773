// Stand-in for the vendor scan component's plugin type (not the vendor's code). No caller uses a member of it.
package com.aliyun.iot.aep.component.scan;

public interface IScanPlugin {
}
