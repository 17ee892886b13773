// Stand-in for the vendor UI kit's toast (not the vendor's code): shows an android.widget.Toast.
package com.aliyun.iot.link.ui.component;

import android.content.Context;
import android.widget.Toast;

public class LinkToast {
    private final Toast toast;

    private LinkToast(Toast toast) {
        this.toast = toast;
    }

    public static LinkToast makeText(Context context, String text) {
        return new LinkToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public static LinkToast makeText(Context context, int resId) {
        return new LinkToast(Toast.makeText(context, resId, Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
