package logic.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class Permission {
    /**
     * The activity's onRequestPermissionsResult receives this code together with the user's
     * answers.
     */
    public static final int REQUEST_CODE=5;

    public static final String[] permission = {
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.READ_PHONE_STATE"
            };
    /**
     * 未授权时会弹出授权框
     */
    public static boolean checkPermission(Activity context){
        if(isPermissionGranted(context)){
            return true;
        }
        Log.e("准备授权","***********");

        // Returns false straight after asking. The grant result arrives later, asynchronously.
        ActivityCompat.requestPermissions(context,permission,REQUEST_CODE);
        Log.e("准备授权","****66666******");
        return false;
    }

    /**
     *
     * 查看是否已获得全部所需权限(若有权限返回true否则返回false)
     */
    public static boolean isPermissionGranted(Activity context) {
        // Every listed permission that checkPermission's request can grant must be granted, and one missing
        // gives false. REQUEST_INSTALL_PACKAGES is never granted by a request, and background
        // location exists from Q on and after Q is granted only in a request of its own. Below
        // API 23 permissions are granted at install, so the answer is true.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (int i = 0; i < permission.length; i++) {
                if (permission[i].equals("android.permission.REQUEST_INSTALL_PACKAGES")
                        || (permission[i].equals("android.permission.ACCESS_BACKGROUND_LOCATION")
                        && Build.VERSION.SDK_INT != Build.VERSION_CODES.Q))
                    continue;
                if (ContextCompat.checkSelfPermission(context,permission[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {//SDK版本小于23 默认可以使用
            return true;
        }
    }


}
