/*
 * Runs a device-adding screen in three phases: local discovery, Wi-Fi credential entry for the
 * chosen device, then provisioning and cloud binding. searchFun starts LocalDeviceMgr discovery
 * and fills bleDeviceInfoArrayList with devices whose productId matches the TYPE_B30_COMBO
 * product, and SearchDeviceAdapter shows that list. A row tap goes through setSearchOnItemClick,
 * which records position and shows the password form. Pressing connect picks a route by discovery
 * type: local online devices go straight to token binding; other devices log in through
 * DevService.breezeSubDevLogin, after which subtype 0x04 is bound and subtype 0x03 is provisioned
 * through AddDeviceBiz before binding. Three main-thread Handlers switch the UI, while connectTag,
 * isClick and position carry the screen state that lgSetLayout uses to place views as pixel
 * fractions of the display.
 */
package logic.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.aep.sdk.framework.region.RegionManager;
import com.aliyun.iot.aep.sdk.framework.utils.SpUtil;
import com.aliyun.iot.ilop.demo.page.device.adddevice.BLEDeviceInfo;
import com.aliyun.iot.ilop.demo.page.device.adddevice.ProductInfo;
import com.aliyun.iot.push.utils.SystemPropertiesUtils;
import com.logic.HKang.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import logic.adapter.SearchDeviceAdapter;
import logic.utils.SPUtils;
import logic.utils.lgUtil;

import org.json.JSONObject;

public class SearchDeviceActivity extends AActivity implements View.OnClickListener, SearchDeviceAdapter.MySearchDevListOnItemClick {
    /**
     * Message code that resetHandler acts on. It is sent on provisioning timeout, sub-device login
     * failure, token failure or empty token, a non-200 token bind response, and a failed
     * provisioning result, and it puts the connect screen into its failure state.
     */
    public final int DISTRIBUTION_NET = 274;
    public static final int MESSAGE_RESPONSE_GETPRODUCTKEY_SUCCESS = 135171;
    /**
     * View references filled by initView from activity_search_device. The Handlers and click paths
     * all touch them, so initView must run before any of those.
     */
    public FrameLayout research_ll;
    public FrameLayout search_ll;
    public ImageView logo;
    public ImageView searchbg;
    public ImageView scale1;
    public ImageView scale2;
    public ImageView scale3;
    public ImageView scale4;
    public TextView searching;
    public TextView researching;
    public LinearLayout search_tip_ll;
    public TextView searchWarn;
    public TextView sureOpenBle;
    public TextView listTitle;
    public RecyclerView deviceList;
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
     * Created in onCreate over bleDeviceInfoArrayList and null until then. searchFun and the
     * discovery listener call notify methods on it.
     */
    public SearchDeviceAdapter bleDiscoverAdapter = null;
    /**
     * Discovered devices in display order, shared by reference with the adapter, so every change
     * here is followed by a notify call. Its size is what the 6 s and 12 s failure checks test,
     * and position indexes into it when connect is pressed.
     */
    public ArrayList<BLEDeviceInfo> bleDeviceInfoArrayList = new ArrayList<>();
    /**
     * Set when a row is picked or connect is pressed. lgSetLayoutPort re-lays the logo at its
     * connect-screen proportions only while this is true, and onPause clears it.
     */
    public boolean isClick = false;
    /**
     * Set once provisioning succeeds, so later discovery callbacks return early. onPause and
     * onDestroy clear it again.
     */
    public boolean isFinish = false;
    /**
     * Request code for the location permission prompt. onRequestPermissionsResult reads the SSID
     * only when the result carries this code and every entry was granted.
     */
    public static final int REQUESTCODE = 0x270F;
    /**
     * Registered in onCreate for connectivity changes and unregistered in onDestroy. It keeps the
     * Wi-Fi name field in step with the network the phone is currently on.
     */
    public BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The literal string equals ConnectivityManager.CONNECTIVITY_ACTION, which is the
            // action the filter registers.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // With no active network, or one that is not available, nothing is updated and the
                // field keeps its last text.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    //获取当前的wifi名
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                        //wifiInfo.getSSID()   可能是 unknown id
                        String SSID = getWIFISSID(SearchDeviceActivity.this);
                        // getWIFISSID returns an empty string on API 27 when the active network is
                        // not connected or has no extra info. In those cases the WifiInfo SSID is
                        // used instead, with its quotes removed.
                        if (SSID.equals("") || SSID.equals("unknown id")) {
                            SSID = wifiInfo.getSSID().replace("\"", "");
                        }
                        Log.e("网络监测", "当前网络为wifi，2333ssid= " + SSID);
                        // The field doubles as stored state: the connect press and provisioning
                        // stage 1 read the SSID back from this text.
                        wifiName.setText(SSID);

                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        // Ethernet and mobile networks are only logged, and the Wi-Fi name is left
                        // as it was.
                        Log.e("网络监测", "当前网络2G");
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.e("网络监测", "当前网络3G");
                    }
                }
            }
        }
    };
    /**
     * Display size in pixels, refreshed on every lgSetLayout pass.
     */
    public float screenWidth = 0;
    public float screenHeight = 0;
    /**
     * Connect state read by onClick and lgSetLayoutPort. 1 means the password form is shown (set
     * by setInputwifipassword). 3 means an attempt was started, so the next press returns to the
     * form instead of starting again. In layout, value 2 shares the failure-text offset with 3.
     */
    public int connectTag = 1;
    /**
     * The connect label becomes textBase followed by one of the six dot strings, driven by
     * textTimer through textHandler.
     */
    public String textBase = "连接中";
    public String[] dots = new String[]{".", "..", "...", "....", ".....", "......"};
    /**
     * Main-thread receiver for dot-timer ticks and for the request to show the password form.
     * Views cannot be touched from the Timer thread, so the ticks are posted here.
     */
    @SuppressLint("HandlerLeak")
    public Handler textHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case TEXTCHANGE:
                    // textPos starts at -1, and the timer increments it before every message, so
                    // the first tick shows "." Then it cycles through the six strings. The modulus
                    // must match the length of dots.
                    connect.setText(textBase + dots[textPos % 6]);
                    break;
                case INPUTWIFIPASSWORD:
                    setInputwifipassword();
                    break;
            }

        }
    };
    /**
     * Switches between the search failure screen and the device list. Messages come from the
     * discovery listener and the delayed empty-result checks.
     */
    @SuppressLint("HandlerLeak")
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // The search area comes back with the no-result text, while the list and the pulse
                // rings are hidden. The search text is made unclickable, so a retry must go
                // through the research text, which re-enables it.
                case SEARCHFAILE:
                    Log.e("搜索失败", "搜索失败");
                    setAllViewVisible();
                    logo.setVisibility(View.GONE);
                    listTitle.setVisibility(View.GONE);
                    searching.setText(R.string.no_searching);
                    searching.setClickable(false);
                    stopAnim();
                    sureOpenBle.setVisibility(View.GONE);
                    deviceList.setVisibility(View.GONE);
                    break;
                // Sent for each newly added MAC. Repeats only set the same visibilities again.
                case SEARCHING:
                    setAllViewGONE();
                    listTitle.setVisibility(View.VISIBLE);
                    deviceList.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }
    };

    // 配网失败时恢复连接界面
    @SuppressLint("HandlerLeak")
    public Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The label changes to the retry text, the dot timer and rings stop, and the password
            // row and Wi-Fi name give way to the red failure message. connectTag is not touched,
            // so after an attempt has set it to 3 the next connect press shows the password form
            // again.
            if (msg.what == DISTRIBUTION_NET) {
                connect_ll.setBackgroundResource(R.mipmap.login_frame);
                connect.setText(R.string.refresh_net);
                stopTextTimer();
                stopAnim();
                connectFailureTv.setText(R.string.check_network);
                connectFailureBg.setImageResource(R.mipmap.search_no);
                connectFailureTv.setVisibility(View.VISIBLE);
                connectFailureBg.setVisibility(View.VISIBLE);
                password_ll.setVisibility(View.GONE);
                wifiName.setVisibility(View.GONE);
                connectFailureTv.setTextColor(getResources().getColor(R.color.red));
                connectingTip.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The running dot timer, or null. stopTextTimer cancels and nulls it, so at most one timer
     * drives the label.
     */
    public Timer textTimer;
    public int textPos = -1;

    /**
     * Replaces any running dot timer with one that first fires after 300 ms and then every 600 ms.
     * One full cycle of the six strings therefore takes 6 × 600 = 3600 ms.
     */
    private void textAnmi() {
        stopTextTimer();
        textTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                textPos++;
                // The TimerTask runs on the Timer's own thread, so the label change is handed to
                // textHandler.
                textHandler.sendEmptyMessage(TEXTCHANGE);
            }
        };
        textTimer.schedule(timerTask, 300L, 600L);
    }

    /**
     * Starts a discovery round. It shows the searching visuals and starts the three ring pulses,
     * then returns early if there is no network. Otherwise it schedules a 6 s empty-result check
     * and starts discovery. Rows are only ever added from the discovery listener.
     */
    private void searchFun() {
        logo.setVisibility(View.VISIBLE);
        searching.setText(R.string.searching);
        search_tip_ll.setVisibility(View.GONE);
        sureOpenBle.setVisibility(View.VISIBLE);
        setAnim1();
        setAnim2();
        setAnim3();
        final long start = System.currentTimeMillis();
        // Redraws the current rows; the list itself is not emptied here.
        bleDiscoverAdapter.notifyDataSetChanged();
        // With no network the method returns after the toast. The rings keep pulsing, but no
        // failure check and no discovery are started.
        if (!lgUtil.isConnectNetwork(SearchDeviceActivity.this)) {
            Toast.makeText(this, "检测到您的网络没连接，请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        //6秒钟没搜到设备，搜索失败
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the size is checked, so any device listed within 6000 ms keeps this round
                // from showing the failure screen. Discovery is stopped before the failure message
                // is sent.
                if (bleDeviceInfoArrayList.size() == 0) {
                    LocalDeviceMgr.getInstance().stopDiscovery();
                    myHandler.sendEmptyMessage(SEARCHFAILE);

                }
            }
        }, 6000);

        // Every DiscoveryType constant is requested; the listener below filters by product.
        EnumSet<DiscoveryType> enumSet = EnumSet.allOf(DiscoveryType.class);
        LocalDeviceMgr.getInstance().startDiscovery(this, enumSet, null, new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(final DiscoveryType type, final List<DeviceInfo> devices) {
                // This 12 s check is scheduled for every callback, before the isFinish and
                // isOnitemClick guards. Like the 6 s check, it reports failure only if no matching
                // device has been listed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bleDeviceInfoArrayList.size() == 0) {
                            LocalDeviceMgr.getInstance().stopDiscovery();
                            myHandler.sendEmptyMessage(SEARCHFAILE);
                        }
                    }
                }, 12000);
                // Once provisioning has succeeded, further callbacks change nothing.
                if (isFinish) {
                    return;
                }
                // After a row tap, the list stays as the user saw it, so position keeps pointing
                // at the chosen entry.
                if (isOnitemClick) {
                    return;
                }
                Log.e("DeviceAddBusiness", "--发现设备--" + JSON.toJSONString(devices));
                // Only devices whose productId equals the combo product's id are kept. productKey
                // is overwritten with the one ProductInfo holds, and the later login and bind
                // calls read that key from the stored DeviceInfo.
                for (DeviceInfo deviceInfo : devices) {
                    if (deviceInfo.productId != null && deviceInfo.productId.equals(ProductInfo.TYPE_B30_COMBO.getStrProductID())) {
                        deviceInfo.productId = ProductInfo.TYPE_B30_COMBO.getStrProductID();
                        deviceInfo.productKey = ProductInfo.TYPE_B30_COMBO.getStrProductKey();
                        boolean isHave = false;

                        // Rows are de-duplicated by MAC. A device seen again replaces its row in
                        // place and keeps its index, so only that row is redrawn.
                        for (int i = 0; i < bleDeviceInfoArrayList.size(); i++) {
                            if (deviceInfo.mac.equals(bleDeviceInfoArrayList.get(i).getDeviceInfo().mac)) {
                                isHave = true;
                                bleDeviceInfoArrayList.set(i, new BLEDeviceInfo(type, deviceInfo));
                                bleDiscoverAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                        // A new MAC appends a row and asks myHandler to swap the search visuals
                        // for the list.
                        if (!isHave) {
                            Log.e("发现设备**********", " isHave" + isHave);
                            myHandler.sendEmptyMessage(SEARCHING);
                            bleDeviceInfoArrayList.add(new BLEDeviceInfo(type, deviceInfo));
                            bleDiscoverAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Puts the screen into password-entry state. It shows the form and the plain connect label,
     * sets connectTag to 1, and re-runs layout, which moves the password row lower for that tag.
     */
    private void setInputwifipassword() {
        // Hides the failure image and text. The form and Wi-Fi name are hidden by the same call
        // and shown again just below.
        setViewInVisble();
        logo.setImageResource(R.mipmap.adapt_net_logo);
        connect_ll.setVisibility(View.VISIBLE);
        password_ll.setVisibility(View.VISIBLE);
        wifiName.setVisibility(View.VISIBLE);
        connect.setText("连接");
        connect_ll.setBackgroundResource(R.mipmap.login_frame);
        connectTag = 1;
        lgSetLayout();
    }

    /**
     * One-shot provisioning watchdog, or null when none is pending.
     */
    public Timer toggTimer;

    /**
     * Arms a single 30000 ms watchdog. If no provisioning result has cancelled it through
     * stopToogle by then, timeOut aborts provisioning and resetHandler shows the failure screen.
     */
    private void startToogleTimer() {
        toggTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Moves to the main thread, because timeOut shows a Toast.
                ThreadTools.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeOut();
                        resetHandler.sendEmptyMessage(DISTRIBUTION_NET);
                    }
                });
            }
        };
        toggTimer.schedule(timerTask, 30000);
    }

    /**
     * A second call finds the field null and does nothing, so it can be called on every stop path.
     */
    private void stopToogleTimer() {
        if (toggTimer != null) {
            toggTimer.cancel();
            toggTimer = null;
        }
    }

    /**
     * Runs on the main thread from the watchdog and aborts provisioning. The watchdog's runnable
     * shows the failure screen right after it.
     */
    private void timeOut() {
        Log.e("timeOut", "toogle time out");
        Toast.makeText(this, "配网超时！请重新连接WIFI，确保网络连接的2.4G WIFI", Toast.LENGTH_SHORT).show();
        stopToogle();

    }

    /**
     * 停止配网
     */

    private void stopToogle() {
        // The watchdog is cancelled first, so it cannot fire after provisioning has been stopped.
        // This runs on timeout, on every provisioning result, and from onDestroy.
        stopToogleTimer();
        AddDeviceBiz.getInstance().stopAddDevice();

    }

    /**
     * 配网
     */
    private void toggleProvision(final String ssid, final String password) {
        // Called from onProvisionPrepare at stage 1 with the typed credentials. Any earlier
        // watchdog is cancelled before the SDK call and a fresh one is armed right after, so each
        // run has exactly one pending watchdog.
        stopToogleTimer();
        Log.e("toggleProvision", "ssid " + ssid);
        AddDeviceBiz.getInstance().toggleProvision(ssid, password, 30);
        startToogleTimer();
        return;

    }

    /**
     * Handles four clickable views: the password eye, the research text, the search text and the
     * connect label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adaptive_visible://可见
                // Each tap flips the flag, then swaps the icon and the transformation;
                // HideReturnsTransformationMethod shows the plain text.
                isPasswordVisible = !isPasswordVisible;
                if (isPasswordVisible) {
                    pwdVisible.setImageResource(R.mipmap.login_visible);
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdVisible.setImageResource(R.mipmap.login_invisible);
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation swap.
                passwordEt.setSelection(passwordEt.getText().toString().length());
                break;

            // Returns to the idle search prompt: the search text is tappable again and the rings
            // are visible but still. Their animations only restart when searchFun runs.
            case R.id.dev_research_tv:
                search_ll.setVisibility(View.VISIBLE);
                logo.setVisibility(View.GONE);
                searching.setClickable(true);
                searching.setText(R.string.search_device);
                sureOpenBle.setVisibility(View.GONE);
                searchbg.setImageResource(R.mipmap.search_bg);
                research_ll.setVisibility(View.GONE);
                searchWarn.setVisibility(View.GONE);
                search_tip_ll.setVisibility(View.VISIBLE);
                scaleVisible();
                search_ll.setVisibility(View.VISIBLE);
                searchbg.setVisibility(View.VISIBLE);
                searching.setVisibility(View.VISIBLE);
                searching.setText(R.string.search_device);
                research_ll.setVisibility(View.GONE);
                searchWarn.setVisibility(View.GONE);
                scaleVisible();
                break;

            // Starts a new discovery round.
            case R.id.dev_searching_tv:
                searchFun();
                break;
            case R.id.adaptive_connectTv:
                // A previous press already started an attempt, so this press only returns to the
                // password form, which sets connectTag back to 1.
                if (connectTag == 3) {
                    setInputwifipassword();

                    return;
                } else {
                    // Otherwise this press starts an attempt. The form and search views are
                    // hidden, and the connecting image, tip and dot timer appear. connectTag
                    // becomes 3 before layout, so the failure text is placed below the image.
                    setViewInVisble();
                    setAllViewGONE();
                    wifiName.setVisibility(View.GONE);
                    password_ll.setVisibility(View.GONE);
                    connect_ll.setVisibility(View.VISIBLE);
                    connect_ll.setBackgroundResource(R.mipmap.login_frame);
                    connectFailureBg.setVisibility(View.VISIBLE);
                    textAnmi();
                    connectingTip.setVisibility(View.VISIBLE);
                    connectFailureTv.setTextColor(getResources().getColor(R.color.green));
                    connectFailureBg.setImageResource(R.mipmap.search_device_2);
                    isClick = true;
                    connectTag = 3;
                    lgSetLayout();
                    // position must index an existing entry: it is the value recorded by
                    // setSearchOnItemClick, or 0 if no row was tapped. Only the 0x03 subtype is
                    // provisioned with Wi-Fi credentials, so the empty-field check applies to it
                    // alone.
                    if (bleDeviceInfoArrayList.get(position).getDiscoveryType() == DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE) {
                        SSID = wifiName.getText().toString();
                        PWD = passwordEt.getText().toString();
                        if (SSID.equals("") || PWD.equals("")) {
                            Toast.makeText(this, "先填写路由信息！", Toast.LENGTH_SHORT).show();
                            // Back to password entry: the dots stop and the connecting tip goes.
                            stopTextTimer();
                            connectingTip.setVisibility(View.GONE);
                            setInputwifipassword();
                            return;
                        }

                    }
                    // nowSelectBLEDev is read later by the login callback and by wifiConnect.
                    nowSelectBLEDev = bleDeviceInfoArrayList.get(position);
                    // Devices already online on the local network skip login and go straight to
                    // token binding.
                    if (nowSelectBLEDev.getDiscoveryType() == DiscoveryType.LOCAL_ONLINE_DEVICE) {
                        String productKey= nowSelectBLEDev.getDeviceInfo().productKey;
                        String deviceName = nowSelectBLEDev.getDeviceInfo().deviceName;
                        String token= nowSelectBLEDev.getDeviceInfo().token;
                        iFirstBind = 2;//尝试两次
                        bindDevice(productKey,deviceName);

                    } else {
                        // Every other discovery type logs in as a sub-device first.
                        startSubDevLogin();
                    }
                    return;
                }
        }
    }

    /**
     * Logs in the selected device by productKey and MAC through DevService. On success with a Map
     * result, deviceName and productKey are taken from that map. A 0x04 subtype is then bound
     * after 3 s, a 0x03 subtype is handed to wifiConnect, and any other type stops after the
     * success toast. A false status or a non-Map result shows the failure screen.
     */
    private void startSubDevLogin() {
        DevService.breezeSubDevLogin(nowSelectBLEDev.getDeviceInfo().productKey, nowSelectBLEDev.getDeviceInfo().mac, new DevService.ServiceListener() {
            @Override
            public void onComplete(final boolean status, @Nullable final Object info) {
                Log.e("startSubDevLogin", "bluetooth device connect result: status:" + status + " bundle:" + info);
                // The result is handled inside runOnUiThread, so the Toasts and views can be
                // touched whatever thread the listener runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status && info instanceof Map) {
                            Map bundle = (Map) info;
                            final String deviceName = bundle.get("bundlekey_devicename").toString();
                            final String productKey = bundle.get("bundlekey_productkey").toString();
                            Toast.makeText(SearchDeviceActivity.this, nowSelectBLEDev.getDeviceInfo().mac + ",上线成功！", Toast.LENGTH_SHORT).show();
                            if (nowSelectBLEDev.getDiscoveryType() == DiscoveryType.COMBO_SUBTYPE_0X04_DEVICE) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Waits 3000 ms before binding, the same delay used after
                                        // provisioning, and resets the attempt count to 2 first.
                                        delayHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                iFirstBind = 2;//尝试两次
                                                bindDevice(productKey, deviceName);
                                            }
                                        }, 3000);
                                    }
                                });

                                return;
                            } else if (nowSelectBLEDev.getDiscoveryType() == DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        wifiConnect("", nowSelectBLEDev.getDeviceInfo().mac, productKey, deviceName);
                                    }
                                });

                                return;
                            }
                            return;
                        }
                        Log.e("startSubDevLogin", "comboSubDeviceAuthenLoginWithFailed");
                        Log.e("startSubDevLogin", "breeze SubDevLogin error");
                        Toast.makeText(SearchDeviceActivity.this, "上线失败！info:" + info, Toast.LENGTH_SHORT).show();
                        resetHandler.sendEmptyMessage(DISTRIBUTION_NET);
                    }
                });

            }
        });
    }
    /**
     * Remaining bind attempts, shared by both bind paths. It is set to 2 before each chain, and
     * each request decrements it before sending. After the first failure it is 1, so one retry
     * follows. After the second it is 0, and the activity finishes.
     */
    public int iFirstBind = 0;
    /**
     * Binds through the time-window path with productKey and deviceName only, without a token.
     * While attempts remain it retries itself after 3 s. On success it stores iotId and finishes.
     * A non-200 response only shows a toast.
     */
    private void bindDeviceInternal(final String productKey, final String deviceName) {
        iFirstBind--;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/awss/time/window/user/bind")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                Log.e("bind++", "onFailure:" + e.getMessage());
                // The counter was already decremented for this request, so with a start of 2
                // exactly one retry happens.
                if (iFirstBind > 0) {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("bind++", "绑定失败，再试一次！");
                            bindDeviceInternal(productKey, deviceName);
                        }
                    }, 3000);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDeviceActivity.this, "bind，onFailure:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse result) {
                Log.e("bind++", "onResponse:" + result.toString());
                // Only code 200 counts as bound. The data is cast to an org.json JSONObject, and
                // iotId is read from it with optString, which yields an empty string if the key is
                // absent.
                if (200 == result.getCode()) {
                    JSONObject jsonObject = (JSONObject) result.getData();
                    final String iotId = jsonObject.optString("iotId");
                    final String categoryKey = jsonObject.optString("categoryKey");
                    final String pageRouterUrl = jsonObject.optString("pageRouterUrl");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDeviceActivity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
                            // Stores iotId through SPUtils and the haveBinder flag through SpUtil
                            // before closing the screen.
                            SPUtils.put(SearchDeviceActivity.this, "iotId", iotId);
                            SpUtil.putBoolean(SearchDeviceActivity.this, "haveBinder", true);
                            finish();
                        }
                    });

                } else {
                    // Any other code is only reported by a toast; there is no retry and the screen
                    // stays as it was.
                    Log.e("bind++", "onResponse error:" + result.getCode() + "," + result.getLocalizedMsg());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDeviceActivity.this, "onResponse:" + result.getCode() + "," + result.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }

    /**
     * The token is fetched before binding. If the fetch fails or the token is empty, no bind
     * request follows and the connect screen is restored with the failure text.
     */
    private void bindDevice(final String productKey, final String deviceName) {
        // The token request is keyed by the same productKey and deviceName that the bind request
        // will carry.
        GetTokenParams getTokenParams = new GetTokenParams();
        getTokenParams.deviceName = deviceName;
        getTokenParams.productKey = productKey;
        LocalDeviceMgr.getInstance().getDeviceToken(SearchDeviceActivity.this,
                getTokenParams, new IOnTokenGetListerner() {
                    @Override
                    public void onFail(DCErrorCode dcErrorCode) {
                        Log.e("onProvisionedResult ", "token faile reason " + dcErrorCode);
                        // A token failure ends the chain without touching iFirstBind, including
                        // when it happens on a retry.
                        resetHandler.sendEmptyMessage(DISTRIBUTION_NET);
                    }

                    @Override
                    public void onSuccess(GetTokenResult getTokenResult) {
                        String token = getTokenResult.token;
                        if (!TextUtils.isEmpty(token)) {
                            bindDevicebyToken(productKey, deviceName, token);
                        } else {
                            resetHandler.sendEmptyMessage(DISTRIBUTION_NET);
                        }
                    }
                });
    }

    /**
     * Created with the activity on the main thread, so the 3 s delays before binding and between
     * bind attempts run there.
     */
    public Handler delayHandler = new Handler();

    /**
     * Sends the token bind request. On failure with attempts left, it waits 3 s and restarts from
     * bindDevice, so the retry fetches a fresh token; with none left, it finishes the activity. A
     * 200 response stores iotId and haveBinder and finishes. Any other code shows a toast and the
     * failure screen.
     */
    private void bindDevicebyToken(final String productKey, final String deviceName, String token) {
        iFirstBind--;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        params.put("token", token);
        Log.e("onProvisioned bindDevi", "productKey " + productKey + "  deviceName " + deviceName);
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                Log.e("bind++", "onFailure:" + e.getMessage());
                if (iFirstBind > 0) {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("bind++", "绑定失败，再试一次！");
                            bindDevice(productKey, deviceName);
                        }
                    }, 3000);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("onProvisionedResult ", " bind faile reason " + e.getMessage());
                            Toast.makeText(SearchDeviceActivity.this, "bind，onFailure:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse result) {
                Log.e("bind++", "onResponse:" + result.toString());
                if (200 == result.getCode()) {
                    JSONObject jsonObject = (JSONObject) result.getData();
                    final String iotId = jsonObject.optString("iotId");
                    final String categoryKey = jsonObject.optString("categoryKey");
                    final String pageRouterUrl = jsonObject.optString("pageRouterUrl");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDeviceActivity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
                            SPUtils.put(SearchDeviceActivity.this, "iotId", iotId);
                            SpUtil.putBoolean(SearchDeviceActivity.this, "haveBinder", true);
                            finish();
                        }
                    });

                } else {
                    Log.e("bind++", "onResponse error:" + result.getCode() + "," + result.getLocalizedMsg());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchDeviceActivity.this, "onResponse:" + result.getCode() + "," + result.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                            resetHandler.sendEmptyMessage(DISTRIBUTION_NET);
                        }
                    });

                }
            }
        });

    }

    /**
     * Provisions a 0x03 combo device over BLE. It builds a DeviceInfo from the MAC, applies the
     * provisioning options, registers the device, then starts AddDeviceBiz. The callbacks then
     * drive the run: stage 1 supplies the credentials, a scanned ble_subtype_3 device is told to
     * continue, and the final result either binds after 3 s or shows the failure screen.
     */
    private void wifiConnect(final String type, String mac, final String productKey, final String deviceName) {
        Log.e("wifiConnect", "wifiConnect mac->" + mac);
        Log.e("wifiConnect", "comboDeviceStartDistributionNetwork");
        final DeviceInfo deviceInfo = buildDeviceInfo(mac);
        ProvisionConfigParams params = new ProvisionConfigParams();
        // Both options are set on a fresh ProvisionConfigParams and applied before setDevice and
        // startAddDevice, so this run uses them.
        params.ignoreSoftAPRecoverWiFi = true;
        params.enableGlobalCloudToken = true;
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(params);
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        AddDeviceBiz.getInstance().startAddDevice(this, new IAddDeviceListener() {
            //配网前条件检查
            @Override
            public void onPreCheck(boolean isOK, DCErrorCode dcErrorCode) {
                // The pre-check is only logged; a failing pre-check does not change the screen
                // here.
                if(dcErrorCode != null){
                    Log.e("startAddDevice","onPreCheck："+isOK+" ,DCErrorCode："+dcErrorCode.toString());
                }
            }

            //开始配网回调，用户根据stage设定参数
            @Override
            public void onProvisionPrepare(int stage) {
                // Credentials are re-read from the fields at this stage, and toggleProvision then
                // arms the 30 s watchdog.
                if(stage == 1){
                    SSID = wifiName.getText().toString();
                    PWD = passwordEt.getText().toString();
                    toggleProvision(SSID, PWD);
                }
            }

            //配网状态回调
            @Override
            public void onProvisionStatus(ProvisionStatus status) {
                if(status != null){
                    // Statuses are compared by code. When a scanned device reports devType
                    // ble_subtype_3, continueProvision(null) lets the run go on; other device
                    // types get no answer here.
                    if(status.code() == ProvisionStatus.BLE_DEVICE_SCAN_SUCCESS.code()){
                        Log.e("startAddDevice","onProvisionStatus,BLE_DEVICE_SCAN_SUCCESS");
                        if(status.getExtraParams() != null){
                            String devType = (String)status.getExtraParams().get("devType");
                            Log.e("startAddDevice","onProvisionStatus,devType->"+devType+" bleMac->"+(String)status.getExtraParams().get("ble_mac")+" prouctID->"+(String)status.getExtraParams().get("productId"));
                            if("ble_subtype_3".equals(devType)){
                                AddDeviceBiz.getInstance().continueProvision(null);
                            }
                        }
                    }
                }
            }

            //配网结果回调
            @Override
            public void onProvisionedResult(final boolean isSuccess, DeviceInfo deviceInfo, DCErrorCode dcErrorCode) {
                final String result = "onProvisionedResult. isSuccess:" + isSuccess + " deviceInfo:" + deviceInfo.toString() + " dcErrorCode:" + dcErrorCode;
                Log.e("startAddDevice","onProvisionedResult:"+result);

                // The result is handled on the main thread, and provisioning and its watchdog are
                // stopped whatever the outcome.
                ThreadTools.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopToogle();
                        if (isSuccess) {
                            Log.e("startAddDevice", "toogle success");
                            Log.e("startAddDevice", "comboDeviceStartDistributionNetworkWithSuccess");
                            // Blocks late discovery callbacks from editing the list while binding
                            // is pending.
                            isFinish = true;
                            Toast.makeText(SearchDeviceActivity.this, "配网成功！", Toast.LENGTH_SHORT).show();
                            // Binding starts 3000 ms later with two attempts. It uses the
                            // productKey and deviceName from the login result, not the deviceInfo
                            // passed to this callback.
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iFirstBind = 2;//尝试两次
                                    bindDevice(productKey, deviceName);
                                }
                            }, 3000);
                        } else {
                            Log.e("startAddDevice", "comboDeviceStartDistributionNetworkWithFailed");
                            Toast.makeText(SearchDeviceActivity.this, "配网失败！", Toast.LENGTH_SHORT).show();
                            resetHandler.sendEmptyMessage(DISTRIBUTION_NET);
                        }
                    }
                });


            }

            //配网过程中回调
            @Override
            public void onProvisioning() {
                Toast.makeText(SearchDeviceActivity.this, "配网中", Toast.LENGTH_SHORT).show();
                Log.e("startAddDevice","onProvisioning："+"配网中！");
            }
        });




    }

    /**
     * Device chosen when connect is pressed; null until then.
     */
    public BLEDeviceInfo nowSelectBLEDev = null;

    /**
     * Describes the target as a ble_subtype_3 device on the ALI_BLE link with shortRegionId 0. The
     * stored MQTT address is added to the region only when the debug.provision.region system
     * property equals "enable".
     */
    private DeviceInfo buildDeviceInfo(String mac) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.devType = "ble_subtype_3";
        deviceInfo.mac = mac;

        deviceInfo.linkType = LinkType.ALI_BLE.getName();
        RegionInfo ri = new RegionInfo();
        ri.shortRegionId = 0;
        if ("enable".equals(SystemPropertiesUtils.get("debug.provision.region"))) {
            Log.e("buildDeviceInfo", "appSendRegion debug.provision.region=enable, use mqtt " + RegionManager.getStoredMqttAddress());
            ri.mqttUrl = RegionManager.getStoredMqttAddress();
        }
        deviceInfo.regionInfo = ri;

        return deviceInfo;
    }


    public static final float TVHSl = 0.07f;
    public static final float IndSl = 0.01f;
    /**
     * Flipped by each eye tap; false selects the masking transformation.
     */
    public boolean isPasswordVisible = false;

    /**
     * Places every view by hand from the display size. It is re-run after state changes, because
     * offsets depend on connectTag and isClick. Both branches end in lgSetLayoutPort, so portrait
     * and landscape use the same placement.
     */
    private void lgSetLayout() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Portrait is judged from the requested orientation, not from the current one.
        boolean isPortrait = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (isPortrait) {
            lgSetLayoutPort(metrics);
        } else {
            lgSetLayoutLand(metrics);
        }
    }

    /**
     * Records the display size, then defers to the portrait layout.
     */
    private void lgSetLayoutLand(DisplayMetrics metrics) {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        float menuHeight = Math.min(screenHeight / 8f, 150);
        lgSetLayoutPort(metrics);
    }

    /**
     * Each view gets x, y, width and height through lgUtil.setViewFLayout as fractions of
     * screenWidth or screenHeight. Some views are placed more than once. The logo is laid out
     * first at a 0.2859425 height-to-width ratio and again at 0.49007937 when isClick. The connect
     * section stacks downward from topView by amounts that depend on connectTag.
     */
    private void lgSetLayoutPort(DisplayMetrics metrics) {
        lgUtil.isNotchScreen(this);
        int notchHeight = 0;
        lgUtil.getBarHeight(this);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels + notchHeight;
        float topView = 0.1f * screenHeight;
        float logoWidth = 0.425f * screenWidth;
        float logoStartX = 0.12f * screenWidth;
        // Example: on a 1080 px wide screen the logo is 459 px wide at x 129.6 and about 131.2 px
        // tall.
        float logoHeight = logoWidth * 0.2859425f;

        float startX = logoStartX;
        float startY = topView;
        // 设置大小
        float width = logoWidth;
        float height = logoHeight;
        lgUtil.setViewFLayout(startX, startY, width, height, logo);

        startX = 0;
        // search_ll occupies the band from 25% to 65% of the screen height, across the full width.
        startY = screenHeight / 4f;
        width = screenWidth;
        height = screenHeight * 0.4f;
        lgUtil.setViewFLayout(startX, startY, width, height, search_ll);


        // searchbg is a square 85% of search_ll's height. It is centred across the screen, and its
        // y is half the leftover height.
        startX = (screenWidth - height * 0.85f) / 2;
        startY = (height - height * 0.85f) / 2;
        width = height * 0.85f;
        height = width;
        lgUtil.setViewFLayout(startX, startY, width, height, searchbg);

        startX = (screenWidth - screenWidth * 0.7f) / 2;
        // The tip block starts where search_ll ends, at 65% of the height. It is 0.4 × 0.52 =
        // 0.208 of the height tall and 70% of the width wide, centred.
        float tipStartY = screenHeight / 4f + screenHeight * 0.4f;
        width = screenWidth * 0.7f;
        height = screenHeight * 0.4f * 0.52f;
        lgUtil.setViewFLayout(startX, tipStartY, width, height, search_tip_ll);

        // The research button is 9% of the height tall and 4.476744 times that wide, centred. For
        // a 2340 px tall screen that is 210.6 px by about 942.8 px.
        startX = (screenWidth - screenHeight * 0.09f * 4.476744f) / 2;
        startY = screenHeight * 0.75f;
        width = screenHeight * 0.09f * 4.476744f;
        height = screenHeight * 0.09f;
        lgUtil.setViewFLayout(startX, startY, width, height, research_ll);

        // searchWarn and sureOpenBle reuse the button's startX and the tip's y; sureOpenBle sits
        // at 1.1 times that y.
        lgUtil.setViewFLayout(startX, tipStartY, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, searchWarn);
        lgUtil.setViewFLayout(startX, tipStartY * 1.1f, width, ViewGroup.LayoutParams.WRAP_CONTENT, sureOpenBle);
        // height is still the button height here, so researching gets half of it, a third of the
        // leftover space from the top. The three text sizes are also scaled from the button
        // height.
        float textHeight = height / 2;
        lgUtil.setViewFLayout(0, (height - textHeight) / 3, width, textHeight, researching);
        researching.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.2f);
        searchWarn.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.18f);
        sureOpenBle.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.2f);

        startX = logoStartX;
        // listTitle sits just under the first logo placement: 10% of the height plus logoHeight,
        // with a height of 5% of the screen.
        startY = 0.1f * screenHeight + logoHeight;
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
        height = screenHeight * 0.05f;
        lgUtil.setViewFLayout(startX, startY, width, height, listTitle);
        listTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.35f);

        startX = (screenWidth - 0.8f * screenWidth) / 2;
        // The list starts below the title, 80% of the width and centred, and is given a full
        // screen height.
        startY += height;
        width = 0.8f * screenWidth;
        height = screenHeight;
        lgUtil.setViewFLayout(startX, startY, width, height, deviceList);

        //重新设置一下位置
        //--------------------------------------------------------------------------------------------- logo
        topView = screenHeight * 0.1f;
        logoWidth = screenWidth * 0.425f;
        // The second logo pass uses a taller ratio and is applied only after a device has been
        // picked. Its logoHeight also drives the connect-screen text sizes below, even when the
        // logo is not moved.
        logoHeight = logoWidth * 0.49007937f;
        logoStartX = screenWidth * 0.12f;
        startX = logoStartX;
        startY = topView;
        // 设置大小
        width = logoWidth;
        height = logoHeight;
        if (isClick)
            lgUtil.setViewFLayout(startX, startY, width, height, logo);
        //--------------------------------------------------------------------------------------------wifiName
        topView = screenHeight * 0.16f + screenHeight * 0.1f;
        width = screenWidth * 0.64f;
        startX = (screenWidth - width) / 2;
        lgUtil.setViewFLayout(startX, topView, width, ViewGroup.LayoutParams.WRAP_CONTENT, wifiName);
        //--------------------------------------------------------------------------------------------connectFailure_bg
        //--------------------------------------------------------------------------------------------connect_failure_TV
        width = screenWidth * 0.4f;
        startX = (screenWidth - width) / 2;
        // connectFailureBg is a square 40% of the width wide, placed at the same y as wifiName.
        lgUtil.setViewFLayout(startX, topView, width, width, connectFailureBg);
        width = screenWidth * 0.65f;
        startX = (screenWidth - width) / 2;

        // For tags 2 and 3, the failure text drops below the square image plus 2.5% of the height.
        // For tag 1 it stays level with wifiName, and the password row is pushed down 10% of the
        // height instead.
        if (connectTag == 2 || connectTag == 3) {
            topView += screenWidth * 0.4f + screenHeight * 0.1f / 4;
        }
        lgUtil.setViewFLayout(startX, topView, width, ViewGroup.LayoutParams.WRAP_CONTENT, connectFailureTv);
        // ------------------------------------------------------------------------------------------ password_ll
        if (connectTag == 1) {
            topView += screenHeight * 0.1f;
        }
        width = screenWidth * 0.7f;
        startX = (screenWidth - width) / 2;
        // The password row is 8.4% of the height tall. Its lock and eye icons are squares 8.5% of
        // the row width, vertically centred, with 2% padding, and the EditText fills the space
        // between them. These three are positioned in row coordinates.
        float tempWid = screenHeight * 0.084f;
        float tempPaddingWid = 0.02f * width;
        float tempIconWid = 0.085f * width;
        lgUtil.setViewFLayout(startX, topView, width, tempWid, password_ll);
        // topView moves 13% of the height past the row's top, which sets where the connect button
        // goes.
        topView += screenHeight * 0.1f * 1.3f;
        lgUtil.setViewFLayout(tempPaddingWid, (tempWid - tempIconWid) / 2, tempIconWid, tempIconWid, lock);
        lgUtil.setViewFLayout(tempPaddingWid + tempIconWid * 1.1f, 0, width - tempIconWid - tempIconWid * 1.35f, tempWid, passwordEt);
        lgUtil.setViewFLayout(width - tempIconWid * 1.2f, (tempWid - tempIconWid) / 2, tempIconWid, tempIconWid, pwdVisible);

        // Text sizes are raw pixels from logoHeight: a quarter for wifiName, a sixth for the
        // others.
        wifiName.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoHeight / 4);
        connect.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoHeight / 6);
        connectingTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoHeight / 6);
        connectFailureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoHeight / 6);
        // ------------------------------------------------------------------------------------------ connect_ll
        height = screenHeight * 0.1f;
        width = height * 4.476744f;
        startX = (screenWidth - width) / 2;
        textHeight = height / 2;
        lgUtil.setViewFLayout(startX, topView, width, height, connect_ll);
        lgUtil.setViewFLayout(0, (height - textHeight) / 3, width, textHeight, connect);
        lgUtil.setViewFLayout(startX, topView + height, width, ViewGroup.LayoutParams.WRAP_CONTENT, connectingTip);
    }

    /**
     * Ring pulse on scale1: it grows from 0.6 to 1.2 around its centre while fading to 0.1 alpha.
     * The AnimationSet's own duration of 1500 ms is pushed down to both children.
     */
    private void setAnim1() {
        AnimationSet animationSet1 = new AnimationSet(true);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 0.1f);
        scaleAnimation1.setDuration(800);
        alphaAnimation1.setDuration(1000);
        scaleAnimation1.setRepeatCount(Animation.INFINITE);
        alphaAnimation1.setRepeatCount(Animation.INFINITE);
        animationSet1.setDuration(1500);
        animationSet1.addAnimation(scaleAnimation1);
        animationSet1.addAnimation(alphaAnimation1);
        scale1.startAnimation(animationSet1);

    }

    /**
     * Same pulse on scale2, growing to 1.4 and timed by its 1800 ms set. The three different set
     * durations keep the rings out of step.
     */
    private void setAnim2() {
        AnimationSet animationSet2 = new AnimationSet(true);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.6f, 1.4f, 0.6f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0.1f);

        scaleAnimation2.setDuration(800);
        alphaAnimation2.setDuration(1800);

        scaleAnimation2.setRepeatCount(Animation.INFINITE);
        alphaAnimation2.setRepeatCount(Animation.INFINITE);

        animationSet2.setDuration(1800);
        animationSet2.addAnimation(scaleAnimation2);
        animationSet2.addAnimation(alphaAnimation2);
        scale2.startAnimation(animationSet2);

    }

    /**
     * scale3 grows to 1.4 on a 1200 ms set, the shortest of the three.
     */
    private void setAnim3() {
        AnimationSet animationSet3 = new AnimationSet(true);
        ScaleAnimation scaleAnimation3 = new ScaleAnimation(0.6f, 1.4f, 0.6f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation3 = new AlphaAnimation(1, 0.1f);

        scaleAnimation3.setDuration(800);
        alphaAnimation3.setDuration(1000);

        scaleAnimation3.setRepeatCount(Animation.INFINITE);
        alphaAnimation3.setRepeatCount(Animation.INFINITE);

        animationSet3.setDuration(1200);
        animationSet3.addAnimation(scaleAnimation3);
        animationSet3.addAnimation(alphaAnimation3);
        scale3.startAnimation(animationSet3);


    }

    /**
     * Clears and hides all three rings. scaleVisible only shows them again, and the motion
     * restarts only through searchFun.
     */
    private void stopAnim() {
        scale1.clearAnimation();
        scale2.clearAnimation();
        scale3.clearAnimation();
        scale1.setVisibility(View.GONE);
        scale2.setVisibility(View.GONE);
        scale3.setVisibility(View.GONE);
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so textAnmi always creates a new one
     * after this.
     */
    private void stopTextTimer() {
        if (textTimer != null) {
            textTimer.cancel();
            textTimer = null;
        }
    }

    private void setTextAnmi(TextView textView) {
        AnimationSet animationSet = new AnimationSet(true);
    }

    /**
     * Shows the search-phase views. The failure handler calls this first, then hides the parts
     * that do not belong on the failure screen.
     */
    private void setAllViewVisible() {
        searchbg.setVisibility(View.VISIBLE);
        research_ll.setVisibility(View.VISIBLE);
        search_ll.setVisibility(View.VISIBLE);
        sureOpenBle.setVisibility(View.VISIBLE);
        searching.setVisibility(View.VISIBLE);
        sureOpenBle.setVisibility(View.VISIBLE);
        searchWarn.setVisibility(View.VISIBLE);

    }

    private void scaleVisible() {
        scale1.setVisibility(View.VISIBLE);
        scale2.setVisibility(View.VISIBLE);
        scale3.setVisibility(View.VISIBLE);

    }

    private void scaleInvisible() {
        scale1.setVisibility(View.GONE);
        scale2.setVisibility(View.GONE);
        scale3.setVisibility(View.GONE);

    }

    /**
     * Hides every search-phase view. It is used when the device list appears and when a connection
     * attempt starts.
     */
    private void setAllViewGONE() {
        searchbg.setVisibility(View.GONE);
        research_ll.setVisibility(View.GONE);
        search_ll.setVisibility(View.GONE);
        sureOpenBle.setVisibility(View.GONE);
        searching.setVisibility(View.GONE);
        sureOpenBle.setVisibility(View.GONE);
        searchWarn.setVisibility(View.GONE);
    }

    /**
     * Routes taps on the research text, search text, eye icon and connect label to onClick.
     */
    private void onclick() {
        researching.setOnClickListener(this);
        searching.setOnClickListener(this);
        pwdVisible.setOnClickListener(this);
        connect.setOnClickListener(this);
        pwdVisible.setOnClickListener(this);
    }

    /**
     * The steps must run in this order: views are found before layout and listeners, and the
     * adapter is attached before discovery can add rows. If both location and Wi-Fi state
     * permissions are already held, the SSID is read now. Otherwise only fine location is
     * requested, and the result handler fills the name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        initView();
        lgSetLayout();
        onclick();
        deviceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bleDiscoverAdapter = new SearchDeviceAdapter(this, bleDeviceInfoArrayList);
        deviceList.setAdapter(bleDiscoverAdapter);
        // Row taps come back through setSearchOnItemClick.
        bleDiscoverAdapter.searchListOnItemClick = this;
        //判断网络连接情况
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myNetReceiver, intentFilter);

        if (ContextCompat.checkSelfPermission(SearchDeviceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(SearchDeviceActivity.this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            getWifiSSid();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUESTCODE
            );
        }
        // Gives every non-EditText view in the content tree a touch listener that hides the
        // keyboard.
        setupUI(findViewById(android.R.id.content));

    }

    /**
     * Hides the keyboard from the focused view and does nothing when no view has focus. The
     * context must be an Activity, because it is cast to one.
     */
    public static void closeSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && ((Activity) context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Recurses depth-first through the view tree, replacing any touch listener each non-EditText
     * view had. The listener returns false, so the touch is not consumed and clicks still reach
     * the view.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    closeSoftKeyboard(SearchDeviceActivity.this);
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
     * Reached only when both permissions were already granted.
     */
    private void getWifiSSid() {
        Toast.makeText(SearchDeviceActivity.this, "获取SSID，权限请求成功！", Toast.LENGTH_SHORT).show();
        getWIFISSID(SearchDeviceActivity.this);
    }

    /**
     * Fills the Wi-Fi name when the location request comes back granted. An empty grantResults
     * also passes, because hasAllPermissionsGranted finds no denial in it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUESTCODE && hasAllPermissionsGranted(grantResults)) {
            Log.e("权限以获取", "权限有了");
            SSID = getWIFISSID(SearchDeviceActivity.this);
            wifiName.setText(SSID);
        } else {
            // Permission Denied
            Toast.makeText(SearchDeviceActivity.this, "您定位权限，会导致无法配网", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Returns false at the first denied entry and true otherwise, including for an empty array.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Last credentials read from the form. They are written when connect is pressed and at
     * provisioning stage 1; SSID is also written after permission is granted.
     */
    public String SSID;
    public String PWD;

    /**
     * The first branch matches only API 27. There the SSID comes from the active network's extra
     * info with quotes stripped, or an empty string when not connected or when extra info is
     * absent. Every other level reads WifiManager's connection info and strips quotes only from
     * KITKAT on.
     */
    @SuppressLint("NewApi")
    public String getWIFISSID(Activity activity) {
        WifiManager wifiManager;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                if (null != ni && ni.isConnected()) {
                    if (null != ni.getExtraInfo()) {
                        return ni.getExtraInfo().replace("\"", "");
                    } else {
                        return "";
                    }
                }
            }
            return "";
        } else {
            wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Log.e("网络监测", "frequency " + wifiInfo.getFrequency() + " info.getSSID() " + wifiInfo.getSSID());
            return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT ? wifiInfo.getSSID() : wifiInfo.getSSID().replace("\"", "");
        }
    }

    /**
     * Releases what this screen started: the receiver, the dot timer, any provisioning with its
     * watchdog, and discovery.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(myNetReceiver);
        stopTextTimer();
        stopToogle();
        LocalDeviceMgr.getInstance().stopDiscovery();
        isFinish = false;
        super.onDestroy();
    }

    /**
     * Stops discovery whenever the screen leaves the foreground. onResume does not restart it, so
     * a new round needs another search tap.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalDeviceMgr.getInstance().stopDiscovery();
        isClick = false;
        isFinish = false;
    }


    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Index of the tapped row in bleDeviceInfoArrayList; 0 by default.
     */
    public int position = 0;
    /**
     * Set on the first row tap; from then on, discovery callbacks leave the list alone.
     */
    public boolean isOnitemClick = false;

    /**
     * Adapter callback for a row tap. It remembers the index, stops discovery, and swaps the list
     * for the Wi-Fi form with the connect-screen logo. isClick is set before lgSetLayout, so the
     * logo is re-laid at its connect-screen size.
     */
    @Override
    public void setSearchOnItemClick(View view, int position) {
        this.position = position;
        isOnitemClick = true;
        LocalDeviceMgr.getInstance().stopDiscovery();
        logo.setImageResource(R.mipmap.adapt_net_logo);
        connect_ll.setVisibility(View.VISIBLE);
        password_ll.setVisibility(View.VISIBLE);
        wifiName.setVisibility(View.VISIBLE);
        deviceList.setVisibility(View.GONE);
        listTitle.setVisibility(View.GONE);
        isClick = true;
        lgSetLayout();

    }

    /**
     * Hides the failure image and text together with the password row and Wi-Fi name; each caller
     * re-shows what it needs afterwards.
     */
    public void setViewInVisble() {
        connectFailureBg.setVisibility(View.GONE);
        password_ll.setVisibility(View.GONE);
        wifiName.setVisibility(View.GONE);
        connectFailureTv.setVisibility(View.GONE);
    }

    /**
     * Binds each field to its layout id. It must run after setContentView.
     */
    private void initView() {
        research_ll = findViewById(R.id.dev_research_LL);
        search_ll = findViewById(R.id.dev_search_ll);
        logo = findViewById(R.id.dev_logo);
        searchbg = findViewById(R.id.dev_searchbg);
        scale1 = findViewById(R.id.dev_search1);
        scale2 = findViewById(R.id.dev_search2);
        scale3 = findViewById(R.id.dev_search3);
        scale4 = findViewById(R.id.dev_search4);
        searching = findViewById(R.id.dev_searching_tv);
        researching = findViewById(R.id.dev_research_tv);
        search_tip_ll = findViewById(R.id.dev_search_tip_ll);
        searchWarn = findViewById(R.id.dev_search_warn_tv);
        sureOpenBle = findViewById(R.id.dev_sure_open_ble);
        listTitle = findViewById(R.id.dev_list_tip);
        deviceList = findViewById(R.id.deviceList);
        lock = findViewById(R.id.adaptive_lock);
        pwdVisible = findViewById(R.id.adaptive_visible);
        connect_ll = findViewById(R.id.adaptive_connect_ll);
        connect = findViewById(R.id.adaptive_connectTv);
        password_ll = findViewById(R.id.adaptive_password_LL);
        passwordEt = findViewById(R.id.adaptive_passwordEt);
        wifiName = findViewById(R.id.adaptive_wifiName);
        connectFailureBg = findViewById(R.id.adaptive_connect_failure_bg);
        connectFailureTv = findViewById(R.id.adaptive_connect_failure_tv);
        connectingTip = findViewById(R.id.adaptive_connecting_tip);
    }

    /**
     * TEXTCHANGE and INPUTWIFIPASSWORD are handled by textHandler, and SEARCHFAILE and SEARCHING
     * by myHandler.
     */
    public static final int TEXTCHANGE = 0x120;
    public static final int INPUTWIFIPASSWORD = 0x212;
    public static final int SEARCHFAILE = 0x123;
    public static final int SEARCHING = 0x124;

    public void getProductKeyListFromSever(String productId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productId", productId);
        new IoTRequestBuilder()
                .setPath("/thing/productInfo/queryProductKey")
                .setApiVersion("1.1.4")
                .setScheme(Scheme.HTTPS)
                .setParams(params);
    }
}
