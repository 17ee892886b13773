// Stand-in for the vendor scan component (not the vendor's code): keeps the registered plugins by name.
package com.aliyun.iot.aep.component.scan;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();
    private final Map<String, IScanPlugin> plugins = new ConcurrentHashMap<>();

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    public void registerPlugin(String name, IScanPlugin plugin) {
        plugins.put(name, plugin);
    }
}
