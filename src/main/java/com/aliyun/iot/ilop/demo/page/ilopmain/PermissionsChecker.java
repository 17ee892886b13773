/*
 * Tells whether any of a set of runtime permissions is still missing.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检测器
 */
public class PermissionsChecker {
    public final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeps the application context, so a checker made from an activity does not hold on to
        // that activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 判断权限集合: true when any of them is not granted.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        // An empty list lacks nothing.
        return false;
    }
}
