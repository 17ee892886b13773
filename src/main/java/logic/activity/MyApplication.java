/*
 * Prepares the app process and the IoT SDK, and routes the SDK's native page URLs to activities.
 * onCreate first builds the Room database. Then, only in the main process, it configures the SDK
 * through onInit and registers the page entries that BundleManager delivers. Each usable entry is
 * copied and bound to its own NativeUrlHandler. When the router later opens that URL, the handler
 * builds an implicit Intent from the stored action and category, and starts it from whatever
 * Context the router passed in.
 */
package logic.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.routerexternal.RouterExternal;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.bundle.BundleManager;
import com.aliyun.iot.aep.sdk.framework.bundle.PageConfigure;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logic.bean.AppDataBase;

public class MyApplication extends AApplication {
    /**
     * Application context, assigned in onCreate; it stays null until onCreate has run.
     */
    public static Context context;
    // 本地数据库 (表 usersInfo). Queried on worker threads only, as Room requires.
    public static AppDataBase myDataBase;
    // Nothing sets it, so MyMainActivity always registers its pages and binds the channel.
    public static boolean isAPPHave = false;
    // 是否第一次进入 (FirstActivity keeps it in step with the stored "isFirstCome").
    public static boolean isFistCome = true;

    /**
     * Static so any AApplication can be passed in. onCreate calls it in the main process, and
     * FirstActivity and StartActivity call it again.
     */
    public static void onInit(AApplication application) {
        //初始化x_alink所需的环境配置
        IoTSmart.InitConfig config = new IoTSmart.InitConfig()
                .setRegionType(1)                    //正式环境
                .setProductEnv("production")         //正式环境
                .setDebug(true);

        // Both SDK environments are set to release, matching the production region and environment
        // in the config above.
        GlobalConfig.getInstance().setApiEnv("release");
        GlobalConfig.getInstance().setBoneEnv("release");

        //初始化基础内容
        IoTSmart.init(application, config);

        //修改LOGIN_CLASS为自定义的登录类路径
        ((OALoginAdapter) LoginBusiness.getLoginAdapter()).setDefaultLoginClass(HKLoginActivity.class);

        //设置本地alcs coap 日志等级
        new AlcsCoAP().setLogLevel(5);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context= this.getApplicationContext();
        // Built before the process check, so every process that runs this Application gets its own
        // instance over the same database file name.
        myDataBase = Room.databaseBuilder(this, AppDataBase.class, "usersInfo.db").build();

        //SDK并不是在所有进程都需要初始化，这里判断是否是主进程
        String mainPackageName = getPackageName();
        String processName = ThreadTools.getProcessName(this, android.os.Process.myPid());
        if (!mainPackageName.equals(processName)) {
            //当前进程属于其他进程，直接返回
            return;
        }

        // Set ahead of onInit, so it is already in place when IoTSmart.init runs.
        ConfigManager.getInstance().setBundleName("com.logic.HKang");
        onInit(this);

        //将PageConfigure中定义的页面注册到router里面
        BundleManager.init(this, new BundleManager.OnRouterRegisteredListener() {
            @Override
            public void onRegistered(AApplication application, PageConfigure pageConfigures) {
                // The callback may deliver no configuration at all; in that case no page is
                // registered.
                if (pageConfigures == null || pageConfigures.navigationConfigures == null) {
                    return;
                }

                List<String> urls = new ArrayList<>();
                List<PageConfigure.NavigationConfigure> list = new ArrayList<>();
                for (PageConfigure.NavigationConfigure configure : pageConfigures.navigationConfigures) {
                    // An entry missing either its code or its intent URL cannot be routed, so it
                    // is skipped silently and only complete entries are logged.
                    if (null == configure.navigationCode || configure.navigationCode.isEmpty()) {
                        continue;
                    }

                    if (null == configure.navigationIntentUrl || configure.navigationIntentUrl.isEmpty()) {
                        continue;
                    }

                    // 生成原生Activity对应的组件化页面的跳转协议
                    PageConfigure.NavigationConfigure navigationConfigure = new PageConfigure.NavigationConfigure();
                    navigationConfigure.navigationCode = configure.navigationCode;
                    navigationConfigure.navigationIntentUrl = configure.navigationIntentUrl;
                    navigationConfigure.navigationIntentAction = configure.navigationIntentAction;
                    navigationConfigure.navigationIntentCategory = configure.navigationIntentCategory;
                    list.add(navigationConfigure);
                    // Each URL is registered on its own, with a handler that holds only that
                    // entry's copy, so one page's action and category never leak into another's
                    // intent.
                    urls.add(navigationConfigure.navigationIntentUrl);
                    ALog.d("BundleManager", "register-native-page: " + configure.navigationCode + ", " + configure.navigationIntentUrl);

                    //注册Native页面到Router中
                    RouterExternal.getInstance().registerNativeCodeUrl(navigationConfigure.navigationCode, navigationConfigure.navigationIntentUrl);
                    // 注册原生页面的路由处理类，将生成的路由协议与处理类绑定到一起
                    RouterExternal.getInstance().registerNativePages(Collections.singletonList(navigationConfigure.navigationIntentUrl), new NativeUrlHandler(navigationConfigure));
                }
            }
        });

        // Turns SDK debug off once start-up is done; the config passed to IoTSmart.init in onInit
        // asked for debug on.
        IoTSmart.setDebug(false);
    }

    // 组件化页面的路由处理
    public final static class NativeUrlHandler implements IUrlHandler {
        public final String TAG = "NativeUrlHandler";
        /**
         * Copy made at registration time; it supplies the action and category for every intent
         * this handler builds.
         */
        public final PageConfigure.NavigationConfigure navigationConfigure;

        public NativeUrlHandler(PageConfigure.NavigationConfigure configure) {
            this.navigationConfigure = configure;
        }

        /**
         * Chooses how to launch from the kind of Context. A for-result start needs an Activity. A
         * plain start from an Application context needs FLAG_ACTIVITY_NEW_TASK, since that context
         * has no task of its own. A for-result request from a non-Activity, or a plain start from
         * any other Context type, does nothing.
         */
        private void startActivity(Context context, Intent intent, Bundle bundle, boolean startActForResult, int reqCode) {

            if (null == context || null == intent) {
                return;
            }

            // The router's bundle becomes the intent's extras, so the target activity reads its
            // parameters from getIntent().
            if (null != bundle) {
                intent.putExtras(bundle);
            }

            if (startActForResult) {
                // startActivityForResult
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, reqCode);
                }
            } else {
                // startActivity
                if (context instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (context instanceof Activity || context instanceof Service) {
                    context.startActivity(intent);
                }
            }
        }

        /**
         * The requested URL becomes the intent's data, so the activity whose intent filter matches
         * it handles it. The stored action and category, when present, narrow that match.
         */
        @Override
        public void onUrlHandle(Context context, String url, Bundle bundle, boolean startActForResult, int reqCode) {

            ALog.d(TAG, "onUrlHandle: url: " + url);

            if (null == context || null == url || url.isEmpty()) {
                return;
            }

            Intent intent = new Intent();
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            if (null != navigationConfigure.navigationIntentAction) {
                intent.setAction(navigationConfigure.navigationIntentAction);
            }

            if (null != navigationConfigure.navigationIntentCategory) {
                intent.addCategory(navigationConfigure.navigationIntentCategory);
            }

            // From API 26 the intent is limited to this app's own package, so the URL can only
            // resolve to activities of this app.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setPackage(context.getPackageName());
            }

            // 跳转到目标页
            ALog.d(TAG, "startActivity(): url: " + navigationConfigure.navigationIntentUrl + ", startActForResult: " + startActForResult + ", reqCode: " + reqCode);
            // reqCode only matters when startActForResult is true; plain starts ignore it.
            startActivity(context, intent, bundle, startActForResult, reqCode);
        }
    }

}
