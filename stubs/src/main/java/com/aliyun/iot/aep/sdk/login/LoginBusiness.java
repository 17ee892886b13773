// Stand-in for the vendor sign-in (not the vendor's code), a plain one with no accounts: login opens the login
// activity set on OALoginAdapter (as a new task, from the application) and signs in; logout signs out. The
// callbacks come on the main thread.
package com.aliyun.iot.aep.sdk.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;

public class LoginBusiness {
    private static volatile boolean signedIn;

    public static boolean isLogin() {
        return signedIn;
    }

    public static OALoginAdapter getLoginAdapter() {
        return OALoginAdapter.getInstance();
    }

    public static void login(final ILoginCallback callback) {
        Class<?> loginClass = OALoginAdapter.getInstance().getDefaultLoginClass();
        AApplication application = AApplication.getInstance();
        if (loginClass != null && application != null) {
            Intent intent = new Intent(application, loginClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
        // Signs in at once and always reports success, without waiting for the login activity,
        // unlike the SDK, which answers only after the user has signed in.
        signedIn = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginSuccess();
            }
        });
    }

    public static void logout(final ILogoutCallback callback) {
        signedIn = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLogoutSuccess();
            }
        });
    }
}
