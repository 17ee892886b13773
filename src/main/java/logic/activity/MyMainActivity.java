/*
 * Main screen of the app. It holds three tab fragments in one container, an overlay that asks the
 * user to add a device, and the listeners for the mobile IoT channel. In the main process, while
 * MyApplication.isAPPHave is false, onCreate registers router pages and the scan plugin and binds
 * the channel. It then builds views sized from the display metrics and commits the home fragment.
 * HomeFragment reports whether a device is bound; that value is stored under "haveBinder" and
 * decides whether the overlay is shown. Channel messages and connection changes are turned into
 * app-wide broadcasts, and onDestroy unregisters the channel listeners.
 */
package logic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.component.scan.ScanManager;
import com.aliyun.iot.aep.routerexternal.RouterExternal;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.bundle.BundleManager;
import com.aliyun.iot.aep.sdk.framework.bundle.PageConfigure;
import com.aliyun.iot.aep.sdk.framework.utils.SpUtil;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.ilop.demo.page.bean.ResultData;
import com.aliyun.iot.ilop.demo.page.bean.ResultStatus;
import com.aliyun.iot.ilop.demo.page.device.scan.BoneMobileScanPlugin;
import com.aliyun.iot.ilop.page.scan.ScanPageInitHelper;
import com.logic.HKang.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logic.fragment.CommunityFragment;
import logic.fragment.HomeFragment;
import logic.fragment.MyFragment;
import logic.myview.BottomLayout;
import logic.utils.SPUtils;
import logic.utils.lgUtil;

public class MyMainActivity extends FragmentActivity implements BottomLayout.ItemChangedListener, CommunityFragment.CommunityCallback, MyFragment.MyExitCallback, HomeFragment.HomeDeviceCallback {

    /**
     * Indexed by tab: 0 home, 1 community, 2 my. This is BottomLayout's 1-based position minus
     * one.
     */
    public ArrayList<Fragment> fragments = null;
    public FrameLayout mainLayout;
    public BottomLayout bottomLayout;
    public ImageView clickImg;
    public TextView addTip;
    public TextView addDeviceBnt;
    public FrameLayout addDeviceFl;
    /**
     * Stays -1 until the first tab click. Until then onResume leaves the overlay alone, and only
     * deviceBool toggles it.
     */
    public int pos = -1;

    /**
     * Rewritten on every back press to match isMyExit.
     */
    public boolean isPressBack = false;
    public HomeFragment homeFragment = null;
    public CommunityFragment communityFragment = null;
    public MyFragment myFragment = null;

    /**
     * Set from outside this class; onKeyDown checks it for null before each use.
     */
    public BackCallback backCallback;

    public IMobileDownstreamListener mobileDownstreamListener;
    public IMobileConnectListener mobileConnectListener;

    public MobileConnectState currentConnectState;//通道当前状态
    /**
     * Starts as null, so the first state the channel reports always counts as a change and sends a
     * broadcast.
     */
    public MobileConnectState lastConnectState;//通道上一次状态

    public interface BackCallback {
        public void mainPressBack(boolean value);
    }

    /**
     * Set through MyFragment's exit callback; decides the value that a back press hands to
     * backCallback.
     */
    public boolean isMyExit = false;

    /**
     * Screen width and height in pixels, written by lgSetLayoutPort and used as the base for every
     * view size. Being static, the values are shared by all instances.
     */
    public static float x, y;
    public static final float IndSl = 0.01f; // 定义左右缩进比；
    public static final float TVHSl = 0.07f; // 定义标题栏高
    /**
     * Points to the latest instance without keeping it alive once the activity is gone.
     */
    public static WeakReference<Activity> mainActivityWeakReference;

    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    clickImg.setVisibility(View.GONE);
                    addDeviceFl.setVisibility(View.GONE);
                    break;
                case 2:
                    clickImg.setVisibility(View.VISIBLE);
                    addDeviceFl.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Builds fresh fragments and also stores them in the three fields. This sets homeFragment
     * before setDefaultFragment runs and before it gets the device callback.
     */
    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        homeFragment = new HomeFragment();
        communityFragment = new CommunityFragment();
        myFragment = new MyFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(communityFragment);
        fragmentList.add(myFragment);

        return fragmentList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tabs are built anew below, so saved fragments are not restored: they would lie in
        // the container under the new home fragment.
        super.onCreate(null);
        setContentView(R.layout.activity_main_my);
        MyMainActivity.setWeakReference(this);
        if (!MyApplication.isAPPHave) {
            //SDK并不是在所有进程都需要初始化，这里判断是否是主进程
            String mainPackageName = getPackageName();
            String processName = ThreadTools.getProcessName(MyMainActivity.this, android.os.Process.myPid());
            // In any other process, onCreate returns here, before the views and fragments below
            // are set up.
            if (!mainPackageName.equals(processName)) {
                //当前进程属于其他进程，直接返回
                return;
            }

            //将PageConfigure中定义的页面注册到router里面
            BundleManager.init(AApplication.getInstance(), new BundleManager.OnRouterRegisteredListener() {
                @Override
                public void onRegistered(AApplication application, PageConfigure pageConfigures) {
                    if (pageConfigures == null || pageConfigures.navigationConfigures == null) {
                        return;
                    }

                    List<String> urls = new ArrayList<>();
                    List<PageConfigure.NavigationConfigure> list = new ArrayList<>();
                    for (PageConfigure.NavigationConfigure configure : pageConfigures.navigationConfigures) {
                        if (null == configure.navigationCode || configure.navigationCode.isEmpty()) {
                            continue;
                        }

                        if (null == configure.navigationIntentUrl || configure.navigationIntentUrl.isEmpty()) {
                            continue;
                        }

                        // 页面跳转协议
                        PageConfigure.NavigationConfigure navigationConfigure = new PageConfigure.NavigationConfigure();
                        navigationConfigure.navigationCode = configure.navigationCode;
                        navigationConfigure.navigationIntentUrl = configure.navigationIntentUrl;
                        navigationConfigure.navigationIntentAction = configure.navigationIntentAction;
                        navigationConfigure.navigationIntentCategory = configure.navigationIntentCategory;
                        list.add(navigationConfigure);
                        urls.add(navigationConfigure.navigationIntentUrl);
                        ALog.d("BundleManager", "register-native-page: " + configure.navigationCode + ", " + configure.navigationIntentUrl);

                        // 注册Native页面到Router中
                        RouterExternal.getInstance().registerNativeCodeUrl(navigationConfigure.navigationCode, navigationConfigure.navigationIntentUrl);
                        // 注册原生页面的路由处理类 (MyApplication's NativeUrlHandler)
                        RouterExternal.getInstance().registerNativePages(Collections.singletonList(navigationConfigure.navigationIntentUrl), new MyApplication.NativeUrlHandler(navigationConfigure));
                    }
                }
            });

            // 注册BoneMobile扫码插件
            ScanManager.getInstance().registerPlugin("boneMobile", new BoneMobileScanPlugin());
            // 初始化扫码页面路由
            ScanPageInitHelper.initPageScanRouterConfig();

            StrictMode.VmPolicy.Builder builder = new
                    StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (Build.VERSION.SDK_INT >= 24) {
                builder.detectFileUriExposure();
            }

            // 注册通道监听
            bindChannel();
        }
        // The views must exist before lgSetLayout sizes them, and before the fragments and click
        // listeners below use them.
        onFindView();
        lgSetLayout();
        fragments = getFragments();
        //开启事务
        setDefaultFragment();
        bottomLayout.setItemChangedListener(this);
        // This is the same instance that setDefaultFragment committed, so device reports come from
        // the home tab being shown.
        if (homeFragment != null) {
            homeFragment.homeDeviceCallback = this;
        }
        addDeviceBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyMainActivity.this,SearchDeviceActivity.class));
            }
        });
    }

    /**
     * Only an explicit portrait request counts as portrait. Any other value, including an
     * unspecified orientation, takes the landscape branch.
     */
    private void lgSetLayout() {
        //布局控件高和宽度的设置
        DisplayMetrics dm = getResources().getDisplayMetrics();
        boolean port;

        int activityInfoOr = getRequestedOrientation();
        if (activityInfoOr == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            port = true;
        } else {
            port = false;
        }
        if (port) {
            lgSetLayoutPort(dm);
        } else {
            lgSetLayoutLand(dm);
        }
    }

    /**
     * lgSetLayoutPort reads width and height again right away and overwrites this swap. Both
     * branches therefore end with the same sizes.
     */
    private void lgSetLayoutLand(DisplayMetrics dm) {
        y = dm.widthPixels;
        x = dm.heightPixels;
        lgSetLayoutPort(dm);
    }

    private void lgSetLayoutPort(DisplayMetrics dm) {
        // 判断是否有刘海屏
        lgUtil.isNotchScreen(this);
        //获取状态栏高度
        lgUtil.getBarHeight(this);
        x = dm.widthPixels;
        y = dm.heightPixels;
        // One percent of the screen height; a third of it is the gap between the tip text and the
        // button.
        float spaceH = y * IndSl;
        Log.e("lgSetLayoutPort00", "x " + x + " y " + y);
        //底部按钮布局
        lgUtil.setViewFLayout(0, y - 1.5f * (y * 0.1f), x, y * 0.1f,
                bottomLayout);
        lgUtil.setViewFLayout(0, 0, x, y * 0.9f
                , addDeviceFl);
        addDeviceFl.setBackgroundColor(getResources().getColor(R.color.mainbg));
        addDeviceFl.setClickable(true);
        lgUtil.setViewFLayout(x * 0.25f, y * 0.45f, x * 0.5f, y * 0.06f, addTip);
        // The button sits directly under the tip: 0.45y for the tip's top, plus the tip's 0.06y
        // height, plus spaceH / 3.
        lgUtil.setViewFLayout(x * 0.25f, y * 0.45f + y * 0.06f + spaceH / 3, x * 0.5f, y * 0.06f,
                addDeviceBnt);
        // Text is 30% of the 0.06y row height; for a height of 1920 that is 115.2 × 0.3 = 34.56
        // px.
        addDeviceBnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, y * 0.06f * 0.3f);
        addDeviceBnt.setBackgroundColor(getResources().getColor(R.color.green));
        addDeviceBnt.setTextColor(getResources().getColor(R.color.lineColor));
        addDeviceBnt.setText(R.string.add_new_device);
        addDeviceBnt.setGravity(Gravity.CENTER);
        addTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, y * 0.06f * 0.3f);
        addTip.setTextColor(getResources().getColor(R.color.white));
        addTip.setText(R.string.add_new_device_tip);
        addTip.setGravity(Gravity.CENTER);

        // Starts at 0.9y, past the overlay's lower edge. Together with the overlay, it covers the
        // screen while no device is bound.
        lgUtil.setViewFLayout(0, y * 0.9f, x, y * 0.15f
                , clickImg);
        clickImg.setBackgroundColor(getResources().getColor(R.color.mainbg));
        clickImg.setClickable(false);
    }

    /**
     * The bar, overlay and image are created in code and added in this order, so later views are
     * drawn above earlier ones. Both the overlay and the image start hidden.
     */
    private void onFindView() {
        mainLayout = findViewById(R.id.mymainLayout);
        bottomLayout = new BottomLayout(this);
        mainLayout.addView(bottomLayout);
        addDeviceFl = new FrameLayout(this);
        addTip = new TextView(this);
        addDeviceBnt = new TextView(this);
        addDeviceFl.addView(addTip);
        addDeviceFl.addView(addDeviceBnt);
        mainLayout.addView(addDeviceFl);
        addDeviceFl.setVisibility(View.GONE);
        clickImg = new ImageView(this);
        clickImg.setVisibility(View.GONE);
        mainLayout.addView(clickImg);
    }

    /**
     * The first fragment is added rather than replaced; later tab switches replace it. commitNow
     * attaches it before onCreate returns.
     */
    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (null == homeFragment) {
            homeFragment = new HomeFragment();
        }
        //添加到前台
        transaction.add(R.id.layout_mycontainer, homeFragment).commitNow();
    }

    /**
     * Replaces the previous reference, so only the most recently created instance is held.
     */
    public static void setWeakReference(Activity activity) {
        mainActivityWeakReference = new WeakReference(activity);
    }

    /**
     * Tabs 1 and 2 always hide the overlay. Tab 0 leaves it as it is, for deviceBool and onResume
     * to decide. A position outside 0–2 still updates pos but changes nothing else.
     */
    private void switchFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        pos = position;
        switch (position) {
            case 0:
                transaction.replace(R.id.layout_mycontainer, fragments.get(0)).commitNow();
                break;
            case 1:
                transaction.replace(R.id.layout_mycontainer, fragments.get(1)).commitNow();
                clickImg.setVisibility(View.GONE);
                addDeviceFl.setVisibility(View.GONE);
                break;
            case 2:
                transaction.replace(R.id.layout_mycontainer, fragments.get(2)).commitNow();
                clickImg.setVisibility(View.GONE);
                addDeviceFl.setVisibility(View.GONE);
                break;
        }
    }

    public void bindChannel() {
        // The fields keep the registered listeners, so onDestroy can unregister them.
        MobileChannel.getInstance().registerDownstreamListener(true, mobileDownstreamListener = new IMobileDownstreamListener() {
            @Override
            public void onCommand(String topic, String data) {
                ALog.e("main", "数据下行记录，Topic = " + topic + ", data=" + data);
                // Messages are told apart by substring. Data containing WIFI_Band is checked
                // first, so a message that mentions both words is never handled as a status
                // message.
                if (data.indexOf("WIFI_Band") >= 0) {
                    ResultData resultData = JSON.parseObject(data.toString(), ResultData.class);
                    String iotid = resultData.getIotId();
                    String iotid_sharePrefence = (String) SPUtils.get(getApplicationContext(), "iotId", "");
                    // Forwarded only for the device whose id is stored under "iotId". If no id is
                    // stored, nothing is sent.
                    if (!TextUtils.isEmpty(iotid_sharePrefence) && iotid.equals(iotid_sharePrefence)) {
                        String value_data = resultData.getItems().getWIFI_Band().getValue();
                        Intent intent = new Intent("RETURN_MESSAGE");
                        intent.putExtra("DEVICE_ID", iotid);
                        intent.putExtra("DEVICE_DATA", value_data);
                        AApplication.getInstance().sendBroadcast(intent);
                    }
                } else if (data.indexOf("status") >= 0) {
                    ResultStatus resultStatus = JSON.parseObject(data.toString(), ResultStatus.class);
                    String iotid_state = resultStatus.getIotId();
                    // A message that only mentions the word carries no status object.
                    if (resultStatus.getStatus() == null) {
                        return;
                    }
                    // The current and previous status go out together, so receivers can see the
                    // transition.
                    int state = resultStatus.getStatus().getValue();
                    int state_last = resultStatus.getStatusLast();
                    Intent intent = new Intent("RETURN_STATUE");
                    intent.putExtra("BROADCAST_STATUS", state);
                    intent.putExtra("BROADCAST_LASTSTATUS", state_last);
                    intent.putExtra("DEVICE_ID", iotid_state);
                    AApplication.getInstance().sendBroadcast(intent);
                }
            }

            /**
             * 自定义过滤规则
             * @param topic
             * @return true:需要
             * false:忽略
             */
            @Override
            public boolean shouldHandle(String topic) {
                // Accepting every topic sends all downstream data to onCommand, which does its own
                // filtering by content.
                return true;
            }
        });

        // 通道连接状态监听
        MobileChannel.getInstance().registerConnectListener(true, mobileConnectListener = new IMobileConnectListener() {
            @Override
            public void onConnectStateChange(MobileConnectState state) {
                currentConnectState = state;
                // Broadcasts only when the state changes. CONNECT_MESSAGE is 1 only for a direct
                // step from CONNECTFAIL to CONNECTED, and 2 for any other change. A failure
                // followed by another state and then CONNECTED sends 2 both times.
                if (lastConnectState != currentConnectState) {
                    Intent intent = new Intent("CONNECT_STATUE");
                    if (lastConnectState == MobileConnectState.CONNECTFAIL && currentConnectState == MobileConnectState.CONNECTED) {
                        Log.e("onConnectStateChange", "onConnectStateChange 来了***");
                        intent.putExtra("CONNECT_MESSAGE", 1);
                    } else {
                        intent.putExtra("CONNECT_MESSAGE", 2);
                    }
                    AApplication.getInstance().sendBroadcast(intent);
                    lastConnectState = currentConnectState;
                }
                ALog.e("main", "通道状态变化，state=" + state);
            }
        });
    }

    @Override
    public void commuityOnitem(int value) {
        if (value==1)
            bottomLayout.setVisibility(View.VISIBLE);
        else
            bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void deviceBool(boolean haveD) {
        Log.e("have", "haveD " + haveD);
        // Saved so that onResume can restore the overlay state later; the view change itself goes
        // through uiHandler.
        SpUtil.putBoolean(this, "haveBinder", haveD);
        if (haveD) {
            uiHandler.sendEmptyMessage(1);
        } else {
            uiHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onItemChangedListener(int position) {
        switchFragment(position - 1);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void exit(boolean value) {
        isMyExit = value;
    }

    @Override
    public void onDestroy() {
        MobileChannel.getInstance().registerDownstreamListener(false, mobileDownstreamListener);
        MobileChannel.getInstance().registerConnectListener(false, mobileConnectListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击系统返回健
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMyExit) {
                isPressBack = true;
                if (backCallback != null) {
                    backCallback.mainPressBack(true);
                }
            } else {
                isPressBack = false;
                if (backCallback != null) {
                    backCallback.mainPressBack(false);
                }
            }
            // 点击系统返回 就切回桌面
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onPostResume() {
        super.onPostResume();

    }

    /**
     * 根据是否已绑定设备显示或隐藏添加设备界面
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen returns to the front, it leaves fullscreen and shows the system
        // bars again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        boolean haveBind = SpUtil.getBoolean(this, "haveBinder", false);
        // Acts only on the home tab after at least one tab switch; while pos is -1 or another tab
        // is open, the overlay is left unchanged.
        if (pos == 0) {
            if (haveBind) {
                clickImg.setVisibility(View.GONE);
                addDeviceFl.setVisibility(View.GONE);
            } else {
                clickImg.setVisibility(View.VISIBLE);
                addDeviceFl.setVisibility(View.VISIBLE);
            }
        }
    }

}
