// Stand-in for the vendor IoT credential manager (not the vendor's code): a refresh issues a fresh credential
// while signed in (LoginBusiness), and fails with an error code otherwise. Answers come on the main thread.
package com.aliyun.iot.aep.sdk.credential;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import java.util.UUID;

public class IotCredentialManager {
    /** Error code of a refresh while nobody is signed in. */
    public static final int ERROR_NOT_LOGGED_IN = 401;

    public interface IoTCredentialListener {
        void onRefreshIoTCredentialSuccess(IoTCredentialData data);

        void onRefreshIoTCredentialFailed(IoTCredentialManageError error);
    }

    public interface IoTCredentialManage {
        void asyncRefreshIoTCredential(IoTCredentialListener listener);
    }

    public static class IoTCredentialManageError {
        public final int errorCode;

        public IoTCredentialManageError(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    public static class IoTCredentialManageImpl implements IoTCredentialManage {
        private static final IoTCredentialManageImpl INSTANCE = new IoTCredentialManageImpl();

        public static IoTCredentialManage getInstance(AApplication application) {
            return INSTANCE;
        }

        @Override
        public void asyncRefreshIoTCredential(final IoTCredentialListener listener) {
            final boolean signedIn = LoginBusiness.isLogin();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (signedIn) {
                        // The token is a random UUID made on the phone, unlike the SDK, which gets
                        // the token issued by the cloud.
                        listener.onRefreshIoTCredentialSuccess(new IoTCredentialData(UUID.randomUUID().toString()));
                    } else {
                        listener.onRefreshIoTCredentialFailed(new IoTCredentialManageError(ERROR_NOT_LOGGED_IN));
                    }
                }
            });
        }
    }
}
