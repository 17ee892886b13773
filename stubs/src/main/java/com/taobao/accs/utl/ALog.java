// Stand-in for the vendor push SDK's log class (not the vendor's code): writes to android.util.Log.
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
