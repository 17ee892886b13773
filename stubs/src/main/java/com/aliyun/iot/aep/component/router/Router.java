// Stand-in for the vendor router (not the vendor's code): toUrl turns a registered page code into its URL and
// hands it to the handler registered for that URL; an unknown code does nothing.
package com.aliyun.iot.aep.component.router;

import android.content.Context;

import com.aliyun.iot.aep.routerexternal.RouterExternal;

public class Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void toUrl(Context context, String code) {
        String url = RouterExternal.getInstance().urlOf(code);
        IUrlHandler handler = RouterExternal.getInstance().handlerOf(url);
        if (handler != null) {
            handler.onUrlHandle(context, url, null, false, 0);
        }
    }
}
