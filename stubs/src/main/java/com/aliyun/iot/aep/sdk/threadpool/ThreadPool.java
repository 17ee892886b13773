// Stand-in for the vendor SDK's thread pool (not the vendor's code): only its main-thread handler is used.
package com.aliyun.iot.aep.sdk.threadpool;

import android.os.Handler;
import android.os.Looper;

public class ThreadPool {
    public static class MainThreadHandler {
        private static final MainThreadHandler INSTANCE = new MainThreadHandler();

        public static MainThreadHandler getInstance() {
            return INSTANCE;
        }

        public void post(Runnable runnable, long delayMillis) {
            new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
        }
    }
}
