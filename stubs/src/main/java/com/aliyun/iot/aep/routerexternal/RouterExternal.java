// Stand-in for the vendor router's registration side (not the vendor's code): page codes to URLs, and URLs to
// the handler registered for them. Router reads both.
package com.aliyun.iot.aep.routerexternal;

import com.aliyun.iot.aep.component.router.IUrlHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RouterExternal {
    private static final RouterExternal INSTANCE = new RouterExternal();
    private final Map<String, String> codeUrls = new ConcurrentHashMap<>();
    private final Map<String, IUrlHandler> handlers = new ConcurrentHashMap<>();

    public static RouterExternal getInstance() {
        return INSTANCE;
    }

    public void registerNativeCodeUrl(String code, String url) {
        codeUrls.put(code, url);
    }

    public void registerNativePages(List<String> urls, IUrlHandler handler) {
        for (String url : urls) {
            handlers.put(url, handler);
        }
    }

    /** The URL registered for a page code, or null. */
    public String urlOf(String code) {
        return code == null ? null : codeUrls.get(code);
    }

    /** The handler registered for a URL, or null. */
    public IUrlHandler handlerOf(String url) {
        return url == null ? null : handlers.get(url);
    }
}
