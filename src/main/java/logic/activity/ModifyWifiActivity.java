/*
 * Re-provisions a Bluetooth combo device onto the phone's current Wi-Fi network and then binds it
 * to the user account. The connect button walks through the connectTag screen states: 1 (start),
 * then 3 (password entry), then 2 (connecting), with 4 as the failure screen. While the activity
 * is resumed, a discovery run fills macDeviceInfo with the device whose MAC tail matches the
 * stored key. Thirty seconds after a connect press, that device either binds directly, logs in
 * over Bluetooth through startSubDevLogin, or for subtype 0x03 also receives Wi-Fi credentials
 * through wifiConnect; each path ends in bindDevice, which fetches a token and posts it to the
 * bind API with one retry. Most failures post DISTRIBUTION_NET to failHandler, and lgSetLayout
 * recomputes view positions from screen fractions after each state change.
 */
package logic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.LinkType;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.add.RegionInfo;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenParams;
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenResult;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnTokenGetListerner;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.linksdk.tmp.service.DevService;
import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.region.RegionManager;
import com.aliyun.iot.aep.sdk.framework.utils.SpUtil;
import com.aliyun.iot.ilop.demo.page.device.adddevice.BLEDeviceInfo;
import com.aliyun.iot.ilop.demo.page.device.adddevice.ProductInfo;
import com.aliyun.iot.push.utils.SystemPropertiesUtils;
import com.logic.HKang.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import logic.utils.SPUtils;
import logic.utils.lgUtil;

/**
 * WIFI配网
 */
public class ModifyWifiActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Combo-product devices seen by the current discovery run, one entry per MAC; onResume clears
     * it.
     */
    public ArrayList<BLEDeviceInfo> bleDeviceInfoArrayList = new ArrayList<>();
    public TextView connctState;
    public ImageView wifiIv;
    public ImageView logo;
    public ImageView lock;
    public ImageView pwdVisible;
    public FrameLayout connect_ll;
    public TextView connect;
    public FrameLayout password_ll;
    public EditText passwordEt;
    public TextView wifiName;
    public ImageView connectFailureBg;
    public TextView connectFailureTv;
    public TextView connectingTip;
    /**
     * Set to true once Wi-Fi provisioning reports success.
     */
    public boolean isFinish = false;
    public String textBase = "连接中";
    /**
     * Six suffixes, matching the % 6 in textHandler.
     */
    public String[] dots = {".", "..", "...", "....", ".....", "......"};
    /**
     * Runs on the main looper so messages sent from timer threads can touch views. For TEXTCHANGE,
     * textPos starts at -1 and textAnmi increments it before sending, so the first tick shows one
     * dot, the sixth shows six and the seventh shows one again. textPos is never reset, so a later
     * run resumes wherever the cycle stopped.
     */
    @SuppressLint("HandlerLeak")
    public Handler textHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NETERRO:
                    Toast.makeText(ModifyWifiActivity.this, "配网失败", Toast.LENGTH_SHORT).show();
                    break;
                case NOROUTE:
                    Toast.makeText(ModifyWifiActivity.this, "先填写路由信息！", Toast.LENGTH_SHORT).show();
                    break;
                case TEXTCHANGE:
                    connect.setText(textBase + dots[textPos % 6]);
                    break;
            }
        }
    };
    /**
     * Drives the dot animation; it is null whenever the animation is stopped.
     */
    public Timer textTimer = null;
    public int textPos = -1;
    public int position = -1;
    /**
     * False means the password field is masked; each press on the eye icon flips it.
     */
    public boolean isPasswordVisible = false;
    /**
     * Screen size in pixels, refreshed by every layout pass.
     */
    public float screenWidth = 0;
    public float screenHeight = 0;
    /**
     * Screen state read by onClick and lgSetLayoutPort: 1 is the start screen, 3 password entry, 2
     * connecting and 4 failure. onClick's final else branch treats any other value the same as 1.
     */
    public int connectTag = 1;
    /**
     * Target device key from SPUtils. onDeviceFound compares it with the last three MAC bytes with
     * the colons removed.
     */
    public String macAddress = "";
    /**
     * Discovered device that matches macAddress, or null until one is found. onPause and onDestroy
     * reset it, so a pending connect check that runs after the activity leaves the foreground sees
     * null and shows the failure screen.
     */
    public BLEDeviceInfo macDeviceInfo = null;
    /**
     * SSID and PWD are read from the name and password views right before they are used.
     */
    public String SSID;
    public String PWD;
    /**
     * Message codes for textHandler; NETERRO and NOROUTE only show toasts.
     */
    public static final int NETERRO = 0x121;
    public static final int TEXTCHANGE = 0x120;
    public static final int NOROUTE = 0x124;
    /**
     * Row height as a fraction of screen width, used by lgSetLayoutPort.
     */
    public static final float TVHSl = 0.07f;
    public static final float IndSl = 0.01f;
    /**
     * Fifteen-second guard timer for Wi-Fi provisioning; null when it is not armed.
     */
    public Timer toggTimer;
    /**
     * Registered in onCreate and unregistered in onDestroy. On each connectivity change where the
     * active network is available Wi-Fi, it refreshes the displayed network name, so the SSID that
     * is sent later follows the phone's current Wi-Fi. Other network types are only logged.
     */
    public BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        String ssid = getWIFISSID(ModifyWifiActivity.this);
                        Log.e("网络监测", "当前网络为wifi，ssid=" + ssid);
                        wifiName.setText(ssid);
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        Log.e("网络监测", "当前网络2G");
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.e("网络监测", "当前网络3G");
                    }
                }
            }
        }
    };
    /**
     * Device chosen when the 30-second wait ends; startSubDevLogin and its callbacks read it.
     */
    public BLEDeviceInfo nowSelectBLEDev = null;
    /**
     * Remaining bind attempts. Callers set it to 2 before the first bindDevice call, and
     * bindDevicebyToken decrements it before sending. A transport failure on the first try
     * therefore leaves 1 and triggers a retry, while a failure on the second leaves 0 and gives
     * up, for two attempts in all.
     */
    public int iFirstBind = 0;
    /**
     * Message code that failHandler turns into the failure screen.
     */
    public final int DISTRIBUTION_NET = 274;
    // 配网或绑定失败时，显示失败界面
    @SuppressLint("HandlerLeak")
    public Handler failHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISTRIBUTION_NET:
                    // Stops the dot animation first so a late tick cannot overwrite the back label
                    // set below.
                    stopTextTimer();
                    logo.setVisibility(View.GONE);
                    // Re-enables the button that was disabled when connecting began, so the back
                    // press can reach onClick.
                    connect.setClickable(true);
                    connect_ll.setBackgroundResource(R.mipmap.login_frame);
                    connect.setText(R.string.back);
                    connectFailureTv.setText(R.string.changFail);
                    connectFailureBg.setImageResource(R.mipmap.search_no);
                    connectFailureTv.setVisibility(View.VISIBLE);
                    connectFailureBg.setVisibility(View.VISIBLE);
                    password_ll.setVisibility(View.GONE);
                    wifiName.setVisibility(View.GONE);
                    connectFailureTv.setTextColor(getResources().getColor(R.color.red));
                    connectingTip.setVisibility(View.GONE);
                    // Marks the failure screen, so the next button press takes onClick's reset
                    // branch.
                    connectTag = 4;
                    break;
            }
        }
    };
    /**
     * Created while the activity is constructed on the UI thread, so runnables posted from SDK
     * callbacks (retries, delayed binds) run on the main thread.
     */
    public Handler delayHandler = new Handler();

    /**
     * First half of binding: asks LocalDeviceMgr for the device token of this productKey and
     * deviceName and hands it to bindDevicebyToken. The retry in bindDevicebyToken re-enters here,
     * so every attempt fetches the token again.
     */
    private void bindDevice(final String productKey, final String deviceName) {

        // 获取deviceToken
        GetTokenParams tokenParams = new GetTokenParams();
        tokenParams.deviceName = deviceName;
        tokenParams.productKey = productKey;

        LocalDeviceMgr.getInstance().getDeviceToken(this, tokenParams, new IOnTokenGetListerner() {
            @Override
            public void onSuccess(GetTokenResult getTokenResult) {
                String token = getTokenResult.token;
                // An empty token goes to the failure screen, like a failed fetch.
                if (!TextUtils.isEmpty(token)) {
                    bindDevicebyToken(productKey, deviceName, token);
                } else {
                    failHandler.sendEmptyMessage(DISTRIBUTION_NET);
                }
            }

            @Override
            public void onFail(DCErrorCode dcErrorCode) {
                failHandler.sendEmptyMessage(DISTRIBUTION_NET);
                Log.e("onProvisionedResult ", "token faile reason " + dcErrorCode);
            }
        });
    }

    /**
     * Posts the token bind request with the device identity and token. A 200 answer stores the
     * result and closes the activity. A transport failure retries while iFirstBind allows it,
     * otherwise it closes with a toast; a non-200 answer shows the failure screen.
     */
    private void bindDevicebyToken(final String productKey, final String deviceName, final String token) {
        // The decrement comes before the request, so the count read in onFailure already includes
        // this attempt.
        iFirstBind--;
        Map<String, Object> bindMap = new HashMap<>();
        bindMap.put("productKey", productKey);
        bindMap.put("deviceName", deviceName);
        bindMap.put("token", token);
        Log.e("onProvisioned bindDevi", "token " + token + " productKey " + productKey + "  deviceName " + deviceName);
        final IoTRequest request = new IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(bindMap)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                Log.e("bind++", "onFailure:" + e.getMessage());
                // 剩余绑定次数大于0时，间隔3秒重新绑定
                if (iFirstBind > 0) {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("bind++", "绑定失败，再试一次！");
                            bindDevice(productKey, deviceName);
                        }
                    }, 3000);

                } else {
                    // The callback may run off the main thread, so the toast and finish are moved
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ModifyWifiActivity.this, "bind，onFailure:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();//退出配网页面，就会退回到上一界面
                        }
                    });
                }
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                Log.e("bind++", "onResponse:" + response.toString());
                if (200 == response.getCode()) {
                    JSONObject data = (JSONObject) response.getData();
                    // optString returns an empty string for a missing key, so a 200 answer without
                    // iotId still stores an empty value.
                    final String iotId = data.optString("iotId");
                    final String categoryKey = data.optString("categoryKey");
                    final String pageRouterUrl = data.optString("pageRouterUrl");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ModifyWifiActivity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
                            // iotId goes through SPUtils while the haveBinder flag goes through
                            // the framework's SpUtil; both are written before finish.
                            SPUtils.put(ModifyWifiActivity.this, "iotId", iotId);
                            SpUtil.putBoolean(ModifyWifiActivity.this, "haveBinder", true);
                            finish();// 返回前一页面
                        }
                    });
                } else {
                    // A non-200 answer shows its code and the failure screen, without retrying.
                    Log.e("bind++", "onResponse error:" + response.getCode() + "," + response.getLocalizedMsg());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ModifyWifiActivity.this, "onResponse:" + response.getCode() + "," + response.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                            failHandler.sendEmptyMessage(DISTRIBUTION_NET);
                        }
                    });
                }
            }

        });

    }

    /**
     * Describes the provisioning target for AddDeviceBiz: a Bluetooth subtype-3 device with the
     * given MAC and the ALI_BLE link type. The region has shortRegionId 0, and mqttUrl is filled
     * from RegionManager's stored address only when the system property debug.provision.region
     * equals "enable".
     */
    private DeviceInfo buildDeviceInfo(String macAddress) {
        //device info中需要包含节点类型、连接方式和mac地址
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.devType = "ble_subtype_3";
        deviceInfo.mac = macAddress;
        deviceInfo.linkType = LinkType.ALI_BLE.getName();

        //region info中包含当前设备区服信息
        RegionInfo regionInfo = new RegionInfo();
        regionInfo.shortRegionId = 0;

        String prop = SystemPropertiesUtils.get("debug.provision.region");
        if ("enable".equals(prop)) {
            Log.e("buildDeviceInfo", "appSendRegion debug.provision.region=enable, use mqtt " + RegionManager.getStoredMqttAddress());
            regionInfo.mqttUrl = RegionManager.getStoredMqttAddress();
        }
        deviceInfo.regionInfo = regionInfo;
        return deviceInfo;
    }

    /**
     * The context must be an Activity because of the cast. The call does nothing when no view has
     * focus, and HIDE_NOT_ALWAYS leaves the keyboard open if it was shown explicitly.
     */
    public static void closeSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Logs in nowSelectBLEDev over Bluetooth with its product key and MAC. On success the bundle
     * map carries the cloud deviceName and productKey. Subtype 0x04 then binds after 3 s, and
     * subtype 0x03 first gets Wi-Fi through wifiConnect; for any other discovery type only the
     * success toast appears.
     */
    private void startSubDevLogin() {
        DevService.breezeSubDevLogin(nowSelectBLEDev.getDeviceInfo().productKey, nowSelectBLEDev.getDeviceInfo().mac, new DevService.ServiceListener() {
            @Override
            public void onComplete(final boolean isSuccess, @Nullable final Object bundle) {
                Log.e("startSubDevLogin", "bluetooth device connect result: status:" + isSuccess + " bundle:" + bundle);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Map check guards the cast below; a failed login, or a bundle of
                        // another type, goes to the failure screen.
                        if (isSuccess && bundle instanceof Map) {
                            // 子设备认证请求成功
                            Log.e("startSubDevLogin", "comboSubDeviceAuthen,LoginWithSuccess!!!");
                            Map<String, String> params = (Map) bundle;
                            final String deviceName = params.get("bundlekey_devicename").toString();
                            final String productKey = params.get("bundlekey_productkey").toString();
                            Log.e("startSubDevLogin", "bluetooth device login dn->" + deviceName + " pk->" + productKey);

                            // 开始绑定
                            Log.e("startSubDevLogin", "comboDeviceStartBindBle");
                            Toast.makeText(ModifyWifiActivity.this, nowSelectBLEDev.getDeviceInfo().mac + ",上线成功！", Toast.LENGTH_SHORT).show();
                            if (nowSelectBLEDev.getDiscoveryType() == DiscoveryType.COMBO_SUBTYPE_0X04_DEVICE) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Waits 3 s before binding, and resets the attempt count
                                        // to 2 inside the runnable so it is fresh when the bind
                                        // starts.
                                        delayHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                iFirstBind = 2;
                                                bindDevice(productKey, deviceName);
                                            }
                                        }, 3000);
                                    }
                                });
                            } else if (nowSelectBLEDev.getDiscoveryType() == DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        wifiConnect("", nowSelectBLEDev.getDeviceInfo().mac, productKey, deviceName);
                                    }
                                });
                            }
                        } else {
                            // 子设备认证请求失败
                            Log.e("startSubDevLogin", "comboSubDeviceAuthenLoginWithFailed");
                            failHandler.sendEmptyMessage(DISTRIBUTION_NET);
                            Log.e("startSubDevLogin", "breeze SubDevLogin error");
                            Toast.makeText(ModifyWifiActivity.this, "上线失败！info:" + bundle, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * Fills the network name once at creation; later changes arrive through myNetReceiver.
     */
    private void getWifiSSid() {
        Toast.makeText(this, "获取SSID，权限请求成功！", Toast.LENGTH_SHORT).show();
        String ssid = getWIFISSID(this);
        Toast.makeText(this, "获取SSID：" + ssid, Toast.LENGTH_SHORT).show();
        wifiName.setText(ssid);
    }

    /**
     * Chooses the source by API level. On 26 and below, or 28 and above, it uses WifiManager's
     * connection info, with quotes stripped from KitKat on (a stored "\"Home\"" becomes Home). On
     * 27 only, it uses the active network's extra info when connected. It returns "unknown id"
     * only on 27 without a connected network or extra info.
     */
    @SuppressLint("NewApi")
    public static String getWIFISSID(Activity activity) {
        String ssid = "unknown id";

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WifiManager mWifiManager = (WifiManager) activity.getApplicationContext().getSystemService(WIFI_SERVICE);

            WifiInfo info = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return info.getSSID();
            } else {
                return info.getSSID().replace("\"", "");
            }
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getExtraInfo() != null) {
                    return networkInfo.getExtraInfo().replace("\"", "");
                }
            }
        }
        return ssid;
    }

    /**
     * Must run before lgSetLayout and onclick, since both dereference these fields.
     */
    private void initView() {
        connctState=findViewById(R.id.modify_wifi_connect_state);
        wifiIv = findViewById(R.id.modify_wifi_iv);
        logo = findViewById(R.id.modify_wifi_logo);
        lock = findViewById(R.id.modify_wifi_lock);
        pwdVisible = findViewById(R.id.modify_wifi_visible);
        connect_ll = findViewById(R.id.modify_wifi_connect_ll);
        connect = findViewById(R.id.modify_wifi_connectTv);
        password_ll = findViewById(R.id.modify_wifi_password_LL);
        passwordEt = findViewById(R.id.modify_wifi_passwordEt);
        wifiName = findViewById(R.id.modify_wifi_wifiName);
        connectFailureBg = findViewById(R.id.modify_wifi_connect_failure_bg);
        connectFailureTv = findViewById(R.id.modify_wifi_connect_failure_tv);
        connectingTip = findViewById(R.id.modify_wifi_connecting_tip);

    }

    /**
     * Decides by the requested orientation, not the physical one. Both branches end in
     * lgSetLayoutPort, which onClick calls again after each connectTag change because positions
     * depend on it.
     */
    private void lgSetLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        boolean isPortrait = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        //竖屏
        if (isPortrait) {
            lgSetLayoutPort(dm);
        } else {
            lgSetLayoutLand(dm);
        }
    }

    /**
     * Records the screen size, then applies the portrait layout unchanged.
     */
    private void lgSetLayoutLand(DisplayMetrics dm) {
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        float barHeight = Math.min(screenHeight / 8, 150);
        lgSetLayoutPort(dm);
    }

    /**
     * Places views absolutely through lgUtil.setViewFLayout(left, top, width, height, view) using
     * fractions of the screen size. On a 1080x1920 screen, rowHeight is 75.6 and the Wi-Fi icon
     * sits at top 576, left 502.2. With step 114, the name lands at 690, the state label at 804
     * and the password row at 918.
     */
    private void lgSetLayoutPort(DisplayMetrics dm) {
        boolean notchNoScree = lgUtil.isNotchScreen(this);
        int barHeight = lgUtil.getBarHeight(this);

        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        //wifi图标
        float iconTop = 0.3f * this.screenHeight;
        float rowHeight = TVHSl * this.screenWidth;
        lgUtil.setViewFLayout((this.screenWidth - rowHeight) / 2, iconTop, rowHeight, rowHeight, wifiIv);

        //wifi名称
        float w = 0.64f * this.screenWidth;
        float step = this.screenHeight * 0.02f + rowHeight;
        float top = iconTop + step;
        lgUtil.setViewFLayout((this.screenWidth - w) / 2, top, w, rowHeight, wifiName);

        //失败或成功字
        float stateWidth = w / 3;
        top = top + step;
        lgUtil.setViewFLayout((this.screenWidth - stateWidth) / 2, top, stateWidth, rowHeight, connctState);
        float pwdTop = top + step;

        //logo
        float logoTop = this.screenHeight * 0.10f;
        float logoW = 0.425f * this.screenWidth;
        // Fixed logo aspect ratio. logoH also sets the text sizes: at width 1080, logoW is 459 and
        // logoH about 225, so the name text is about 56 px and the other texts about 37.5 px.
        float logoH = 0.49007937f * logoW;
        lgUtil.setViewFLayout( 0.12f * this.screenWidth,logoTop, logoW, logoH, logo);

        // Running cursor for the status image and the button, starting 16% of the screen height
        // below the logo top.
        top = logoTop + this.screenHeight * 0.16f;

        float imgLayWH = this.screenWidth * 0.4f;
        Log.e("connectTag", "connectTag " + connectTag);
        lgUtil.setViewFLayout((this.screenWidth - imgLayWH) / 2, top, imgLayWH, imgLayWH, connectFailureBg);

        float failTvW = this.screenWidth * 0.65f;
        float failTvL = (this.screenWidth - failTvW) / 2;
        float failTvH = this.screenHeight * 0.1f;
        // The connecting (2) and password (3) screens push the button below the 432 px status
        // image, and only the connecting screen positions the status text.
        if (connectTag == 3 || connectTag == 2) {
            top = top + imgLayWH;
        }
        if (connectTag == 2) {
            lgUtil.setViewFLayout(failTvL, top + failTvH / 2, failTvW, ViewGroup.LayoutParams.WRAP_CONTENT, connectFailureTv);
        }
        //根据状态调整connect_ll的位置
        if (connectTag == 1 || connectTag == 4) {
            // States 1 and 4 add 1.2 text heights instead. On a 1920-high screen, the cursor
            // starts at 499.2; states 1 and 4 place the button at 979.2 (plus 230.4, then 249.6),
            // while states 2 and 3 place it at 1180.8 (plus 432, then 249.6).
            top = top + failTvH * 1.2f;
        }
        float pwdWidth = 0.7f * this.screenWidth;
        float pwdHeight = 0.084f * this.screenHeight;
        // The password row uses pwdTop from the upper chain, so its position does not depend on
        // connectTag.
        lgUtil.setViewFLayout( (this.screenWidth - pwdWidth) / 2, pwdTop, pwdWidth, pwdHeight, password_ll);

        top = top + failTvH * 1.3f;
        // The lock, the field and the eye icon are laid out in password_ll's own coordinates. For
        // a 756 px row, the lock is 64.26 square at left 15.12, the field starts near 85.8 and is
        // about 605 wide, and the eye sits near 678.9.
        float lockWH = 0.085f * pwdWidth;
        float lockLeft = 0.02f * pwdWidth;
        float lockTop = (pwdHeight - lockWH) / 2;
        lgUtil.setViewFLayout(lockLeft, lockTop, lockWH, lockWH, lock);

        float editTextLeft = lockLeft + 1.1f * lockWH;
        float editTextW = pwdWidth - lockWH - 1.35f * lockWH;
        lgUtil.setViewFLayout(editTextLeft, 0, editTextW, pwdHeight, passwordEt);

        lgUtil.setViewFLayout(pwdWidth - 1.2f * lockWH, lockTop, lockWH, lockWH, pwdVisible);

        wifiName.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoH / 4);
        connect.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoH / 6);
        connectingTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoH / 6);
        connectFailureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoH / 6);
        connctState.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoH / 6);

        float loginButotnHeight = this.screenHeight * 0.1f;
        // Fixed button aspect ratio: a 192 px high button is about 859.5 wide.
        float loginButotnWidth = loginButotnHeight * 4.476744f;

        float left = (this.screenWidth - loginButotnWidth) / 2;

        lgUtil.setViewFLayout(left, top, loginButotnWidth, loginButotnHeight, connect_ll);
        float tipTop = top + loginButotnHeight;

        // The label sits inside connect_ll with top h/6 and height h/2; for a 192 px button that
        // is top 32 and height 96.
        lgUtil.setViewFLayout(0, (loginButotnHeight - loginButotnHeight / 2) / 3, loginButotnWidth, loginButotnHeight / 2, this.connect);

        //左上角提醒
        float tipW = loginButotnWidth;
        float tipL;
        // The start screen narrows the tip to 80% of the button width and left-aligns it; other
        // states use the full button width.
        if (connectTag == 1) {
            tipW = tipW * 0.8f;
            tipL = (screenWidth - tipW) / 2;
            connectingTip.setGravity(Gravity.START);
        } else {
            tipL = (screenWidth - tipW) / 2;
        }

        lgUtil.setViewFLayout(tipL, tipTop, tipW, ViewGroup.LayoutParams.WRAP_CONTENT, connectingTip);

    }

    /**
     * Both views route to onClick, which tells them apart by id.
     */
    private void onclick() {
        pwdVisible.setOnClickListener(this);
        connect.setOnClickListener(this);
    }

    /**
     * Walks the view tree recursively. The listener returns false, so each touch still reaches the
     * view's own handling after the keyboard is hidden.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeSoftKeyboard(ModifyWifiActivity.this);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Handles the password visibility toggle and the connect button's state machine over
     * connectTag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_wifi_visible:
                isPasswordVisible = !isPasswordVisible;
                if (isPasswordVisible) {
                    pwdVisible.setImageResource(R.mipmap.login_visible);
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdVisible.setImageResource(R.mipmap.login_invisible);
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Changing the transformation method resets the caret, so it is moved back to the
                // end of the text.
                passwordEt.setSelection(passwordEt.getText().toString().length());
                break;
            case R.id.modify_wifi_connectTv:
                // From password entry, this shows the connecting screen, disables the button,
                // starts the dots and sets state 2. It then waits 30 s so discovery has time to
                // find the target before macDeviceInfo is read.
                if (connectTag == 3) {
                    setViewInVisble();
                    connect.setClickable(false);
                    connect.setFocusable(false);
                    wifiName.setVisibility(View.GONE);
                    password_ll.setVisibility(View.GONE);
                    connect_ll.setVisibility(View.VISIBLE);
                    logo.setVisibility(View.VISIBLE);

                    connect_ll.setBackgroundResource(R.mipmap.login_frame);
                    connectFailureBg.setVisibility(View.VISIBLE);
                    connect.setText(R.string.connecting);
                    connectingTip.setVisibility(View.VISIBLE);
                    connectingTip.setGravity(Gravity.CENTER);
                    connectFailureTv.setVisibility(View.VISIBLE);
                    connectFailureTv.setTextColor(getResources().getColor(R.color.green));
                    connectFailureTv.setText("");

                    connectFailureBg.setImageResource(R.mipmap.search_device_2);
                    textAnmi();
                    connectingTip.setText(R.string.connecting_do_not_poweroff);
                    connectingTip.setTextColor(getResources().getColor(R.color.green));
                    connectTag = 2;
                    lgSetLayout();
                    Log.e("getIotId", "iotId " + macAddress + " size " + bleDeviceInfoArrayList.size() + " macDeviceInfo==null " + (macDeviceInfo == null));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Null when discovery found no match or onPause cleared it.
                            if (macDeviceInfo == null) {
                                failHandler.sendEmptyMessage(DISTRIBUTION_NET);
                            } else if (macDeviceInfo.getDiscoveryType() == DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE) {
                                Log.e("类型为0X03_DEVICE", "**********COMBO_SUBTYPE_0X03_DEVICE ");
                                SSID = wifiName.getText().toString();
                                PWD = passwordEt.getText().toString();
                                // Subtype 0x03 needs Wi-Fi credentials, so an empty name or
                                // password stops here with a toast and leaves the connecting
                                // screen showing.
                                if (SSID.equals("") || PWD.equals("")) {
                                    Toast.makeText(ModifyWifiActivity.this, "先填写路由信息！", Toast.LENGTH_SHORT).show();
                                } else {
                                    nowSelectBLEDev = macDeviceInfo;

                                    Log.e("类型为0X03_DEVICE", "**********COMBO_SUBTYPE_0X03_DEVICE2  " + nowSelectBLEDev.toString());
                                    if (nowSelectBLEDev.getDiscoveryType() == DiscoveryType.LOCAL_ONLINE_DEVICE) {

                                        String productKey = nowSelectBLEDev.getDeviceInfo().productKey;
                                        String deviceName = nowSelectBLEDev.getDeviceInfo().deviceName;
                                        iFirstBind = 2;
                                        bindDevice(productKey, deviceName);
                                    } else {
                                        startSubDevLogin();
                                    }
                                }
                            } else {
                                // Every other discovery type goes straight on without checking
                                // credentials.
                                nowSelectBLEDev = macDeviceInfo;

                                Log.e("类型为0X03_DEVICE", "**********COMBO_SUBTYPE_0X03_DEVICE2  " + nowSelectBLEDev.toString());
                                if (nowSelectBLEDev.getDiscoveryType() == DiscoveryType.LOCAL_ONLINE_DEVICE) {

                                    String productKey = nowSelectBLEDev.getDeviceInfo().productKey;
                                    String deviceName = nowSelectBLEDev.getDeviceInfo().deviceName;
                                    iFirstBind = 2;
                                    bindDevice(productKey, deviceName);
                                } else {
                                    startSubDevLogin();
                                }
                            }
                        }
                    }, 30 * 1000);

                } else if (connectTag == 2) {
                    // Shows the form again and relabels the button, but leaves connectTag at 2.
                    setViewInVisble();
                    connect_ll.setVisibility(View.VISIBLE);
                    password_ll.setVisibility(View.VISIBLE);
                    wifiName.setVisibility(View.VISIBLE);
                    connect.setText("连接");
                    connect_ll.setBackgroundResource(R.mipmap.login_frame);
                } else if (connectTag == 4) {
                    //更换配网
                    setViewInVisble();
                    connect_ll.setVisibility(View.VISIBLE);
                    wifiIv.setVisibility(View.VISIBLE);
                    wifiName.setVisibility(View.VISIBLE);
                    connctState.setVisibility(View.VISIBLE);
                    connectingTip.setVisibility(View.VISIBLE);
                    connect.setText(R.string.change_net);
                    connectingTip.setText(R.string.change_net_tip);
                    connect.setClickable(true);
                    connect.setFocusable(true);
                    // Returns to the start state and clears the password so the next attempt
                    // begins empty.
                    connectTag = 1;
                    lgSetLayout();
                    passwordEt.setText("");
                    connectingTip.setTextColor(getResources().getColor(R.color.colorBlack));

                } else {
                    // The start screen, or any unknown state, moves to password entry.
                    connectTag = 3;
                    connect.setText(R.string.connect);
                    password_ll.setVisibility(View.VISIBLE);
                    wifiIv.setVisibility(View.GONE);
                    connctState.setVisibility(View.GONE);
                    connectingTip.setVisibility(View.GONE);
                    lgSetLayout();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the status and form views; each caller then re-shows the views it needs.
     */
    public void setViewInVisble() {
        connectFailureTv.setVisibility(View.GONE);
        connectFailureBg.setVisibility(View.GONE);
        password_ll.setVisibility(View.GONE);
        wifiName.setVisibility(View.GONE);
        connectFailureTv.setVisibility(View.GONE);
    }

    /**
     * Views are found before layout and listeners are set. The texts are cleared before
     * getWifiSSid fills in the current network name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_wifi);
        initView();
        lgSetLayout();
        onclick();
        wifiName.setText("");
        passwordEt.setText("");
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myNetReceiver, mFilter);
        getWifiSSid();
        // Every view but the password field gets the keyboard-hiding listener.
        setupUI(findViewById(android.R.id.content));
    }

    /**
     * Stops everything this activity started: discovery, the dot timer, the provisioning guard and
     * AddDeviceBiz, and the receiver.
     */
    @Override
    public void onDestroy() {
        macDeviceInfo = null;
        LocalDeviceMgr.getInstance().stopDiscovery();
        stopTextTimer();
        stopToogle();
        unregisterReceiver(myNetReceiver);
        super.onDestroy();
    }

    /**
     * Stops discovery and drops the matched device; onResume starts both again.
     */
    @Override
    public void onPause() {
        macDeviceInfo = null;
        LocalDeviceMgr.getInstance().stopDiscovery();
        super.onPause();
    }

    /**
     * Restarts discovery for every type with an emptied list, so results reflect only this resume.
     * A missing stored key reads as an empty string, which never matches a device.
     */
    @Override
    public void onResume() {
        super.onResume();
        bleDeviceInfoArrayList.clear();
        macAddress = (String) SPUtils.get(this, "curDeviceMac ", "");
        EnumSet<DiscoveryType> discoveryTypeSet = EnumSet.allOf(DiscoveryType.class);
        LocalDeviceMgr.getInstance().startDiscovery(this, discoveryTypeSet, null, new IDeviceDiscoveryListener() {

            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> deviceInfoList) {
                Log.e("ModefDeviceAddBusiness", "--发现设备--" + JSON.toJSONString(deviceInfoList));
                for (DeviceInfo deviceInfo : deviceInfoList) {
                    // Keeps only devices of the combo product, matched by id or key. Both fields
                    // are then normalized to the product's values, so a device reported with only
                    // one of them still carries both.
                    if ((null != deviceInfo.productId && deviceInfo.productId.equals(ProductInfo.TYPE_B30_COMBO.getStrProductID()))
                            || (null != deviceInfo.productKey && deviceInfo.productKey.equals(ProductInfo.TYPE_B30_COMBO.getStrProductKey()))) {
                        deviceInfo.productId = ProductInfo.TYPE_B30_COMBO.getStrProductID();
                        deviceInfo.productKey = ProductInfo.TYPE_B30_COMBO.getStrProductKey();
                        boolean IsContains = false;
                        // Upserts by MAC, so a later report with a different discovery type
                        // replaces the earlier entry.
                        for (int i = 0; i < bleDeviceInfoArrayList.size(); i++) {
                            if (deviceInfo.mac.equals(bleDeviceInfoArrayList.get(i).getDeviceInfo().mac)) {
                                IsContains = true;
                                bleDeviceInfoArrayList.set(i, new BLEDeviceInfo(discoveryType, deviceInfo));
                                break;
                            }
                        }
                        if (!IsContains) {
                            bleDeviceInfoArrayList.add(new BLEDeviceInfo(discoveryType, deviceInfo));
                        }

                        // The MAC from index 9 with colons removed: "AA:BB:CC:DD:EE:FF" gives
                        // "DDEEFF". equals is case-sensitive, so the stored key must use the same
                        // case.
                        String name = deviceInfo.mac.substring(9).replace(":", "");
                        Log.e("name", "name " + name + " macAddress " + macAddress + " discoveryType " + discoveryType);

                        // Each match replaces macDeviceInfo, so the latest report decides the
                        // discovery type that onClick branches on.
                        if (!TextUtils.isEmpty(macAddress) && macAddress.equals(name)) {
                            macDeviceInfo = new BLEDeviceInfo(discoveryType, deviceInfo);
                        }

                    }
                }

            }

        });
    }

    /**
     * Sends the SSID and password to AddDeviceBiz with a timeout of 15 and re-arms the guard
     * timer. Stopping the timer first means repeated calls leave only one timer running.
     */
    private void toggleProvision(String ssid, String password) {
        stopToogleTimer();
        AddDeviceBiz.getInstance().toggleProvision(ssid, password, 15);
        startToogleTimer();
    }

    private void startToogleTimer() {
        toggTimer = new Timer();
        // If no result arrives within 15 s, this shows a timeout toast, stops provisioning and
        // shows the failure screen, all on the UI thread. onProvisionedResult cancels it through
        // stopToogle.
        toggTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadTools.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeOut();
                        failHandler.sendEmptyMessage(DISTRIBUTION_NET);
                    }
                });
            }
        }, 15 * 1000);
    }

    private void timeOut() {
        Log.e("timeOut", "toogle time out");
        Toast.makeText(ModifyWifiActivity.this, "配网超时！", Toast.LENGTH_SHORT).show();
        stopToogle();
    }

    /**
     * Used on timeout, on any provisioning result and in onDestroy.
     */
    private void stopToogle() {
        stopToogleTimer();
        AddDeviceBiz.getInstance().stopAddDevice();
    }

    /**
     * Safe to call repeatedly; a null timer means nothing is armed.
     */
    private void stopToogleTimer() {
        if (toggTimer != null) {
            toggTimer.cancel();
            toggTimer = null;
        }
    }

    /**
     * Replaces any running animation. After a 300 ms delay it ticks every 300 ms, and the timer
     * thread only advances textPos and posts to textHandler.
     */
    private void textAnmi() {
        stopTextTimer();
        textTimer = new Timer();
        textTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                textPos++;
                textHandler.sendEmptyMessage(TEXTCHANGE);
            }
        }, 300, 300);
    }

    /**
     * Safe to call repeatedly, as in failHandler and onDestroy.
     */
    private void stopTextTimer() {
        if (textTimer != null) {
            textTimer.cancel();
            textTimer = null;
        }
    }

    /**
     * productKey and deviceName are the login results used for binding after provisioning
     * succeeds. The mac selects the device to provision.
     */
    private void wifiConnect(String type ,String macAddress, final String productKey, final String deviceName) {
        Log.e("wifiConnect", "wifiConnect mac->" + macAddress);
        Log.e("wifiConnect", "comboDeviceStartDistributionNetwork");
        final DeviceInfo deviceInfo = buildDeviceInfo(macAddress);
        // The parameters are set on the shared ProvisionConfigCenter before setDevice and
        // startAddDevice, which run with them.
        ProvisionConfigParams params = new ProvisionConfigParams();
        params.ignoreSoftAPRecoverWiFi = true;
        params.enableGlobalCloudToken = true;
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(params);
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        AddDeviceBiz.getInstance().startAddDevice(ModifyWifiActivity.this, new IAddDeviceListener() {
            @Override
            public void onProvisioning() {
                Toast.makeText(ModifyWifiActivity.this, "配网中", Toast.LENGTH_SHORT).show();
                Log.e("startAddDevice", "onProvisioning：配网中！");
            }

            @Override
            public void onProvisionPrepare(int i) {
                // Stage 1 is when credentials are sent. They are read at that moment, so edits
                // made after the connect press still count; other stage values are ignored.
                if (i == 1) {
                    SSID = wifiName.getText().toString();
                    PWD = passwordEt.getText().toString();
                    toggleProvision(SSID, PWD);
                }
            }

            @Override
            public void onProvisionedResult(final boolean isSuccess, DeviceInfo deviceInfo, DCErrorCode dcErrorCode) {
                final String message = "onProvisionedResult. isSuccess:" + isSuccess + " deviceInfo:" + deviceInfo.toString() + " dcErrorCode:" + dcErrorCode;
                Log.e("startAddDevice", "onProvisionedResult:" + message);
                ThreadTools.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the guard timer and AddDeviceBiz on either outcome before acting,
                        // so the timeout cannot also fire.
                        stopToogle();
                        if (isSuccess) {
                            Log.e("startAddDevice", "toogle success");
                            Log.e("startAddDevice", "comboDeviceStartDistributionNetworkWithSuccess");
                            isFinish = true;
                            Toast.makeText(ModifyWifiActivity.this, "配网成功！", Toast.LENGTH_SHORT).show();
                            // After a 3 s pause, binds with two attempts, using the cloud keys
                            // that startSubDevLogin obtained.
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iFirstBind = 2;
                                    bindDevice(productKey, deviceName);
                                }
                            }, 3000);
                        } else {
                            // wifi连接失败
                            Log.e("startAddDevice", "comboDeviceStartDistributionNetworkWithFailed");
                            Toast.makeText(ModifyWifiActivity.this, "配网失败！", Toast.LENGTH_SHORT).show();
                            failHandler.sendEmptyMessage(DISTRIBUTION_NET);
                        }
                    }
                });
            }

            @Override
            public void onPreCheck(boolean isOk, DCErrorCode dcErrorCode) {
                if (dcErrorCode != null) {
                    Log.e("startAddDevice", "onPreCheck：" + isOk + " ,DCErrorCode：" + dcErrorCode.toString());
                }
            }

            @Override
            public void onProvisionStatus(ProvisionStatus status) {
                // Only after a subtype-3 device is scanned does continueProvision(null) let
                // provisioning proceed; other scan results are just logged.
                if (null != status && status.code() == ProvisionStatus.BLE_DEVICE_SCAN_SUCCESS.code()) {
                    Log.e("startAddDevice", "onProvisionStatus,BLE_DEVICE_SCAN_SUCCESS");
                    if (status.getExtraParams() != null) {
                        String devType = (String) status.getExtraParams().get("devType");
                        Log.e("startAddDevice", "onProvisionStatus,devType->" + devType + " bleMac->" + (String) status.getExtraParams().get("ble_mac") + " prouctID->" + (String) status.getExtraParams().get("productId"));
                        if ("ble_subtype_3".equals(devType)) {
                            AddDeviceBiz.getInstance().continueProvision(null);
                        }
                    }
                }
            }
        });
    }
}
