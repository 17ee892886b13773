/*
 * Drives a device network-setup screen. It waits for the phone to join a Wi-Fi network whose SSID
 * contains "HI-LINK", then pushes the home SSID and password to the device through
 * AKey08kConfiguration. It then steers the phone back onto the home network, searches the LAN for
 * the device and binds it to the user's account over HTTPS. Progress is held in one iConfigStep
 * value that only moves forward; the connectivity receiver, the configuration callbacks, onResume
 * and the discovery listener each act only in their own step. A one-second ticker advances the
 * circular progress bar, and reaching 100 ends the attempt through onShowToast, whose dialog
 * closes the screen.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice.APConfig;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenParams;
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenResult;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnTokenGetListerner;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.ilop.demo.page.device.adddevice.CircleProgressBar;
import com.aliyun.iot.ilop.demo.page.device.adddevice.ProductInfo;
import com.aliyun.iot.ilop.demo.page.device.adddevice.SmartLinkActivity;
import com.aliyun.iot.ilop.demo.page.device.adddevice.WIFIConnectionTest;
import com.aliyun.iot.ilop.demo.view.AreaAddWindowHint;
import com.aliyun.iot.ilop.demo.view.AreaAddWindowHintToast;
import com.logic.HKang.R;

import org.json.JSONObject;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IAkeyConfigView so the AKey08kConfiguration created in the connectivity receiver can
 * report the commands it sends and the replies it gets through setSendText and setAcceptText.
 */
public class WaitConnectActivity extends AppCompatActivity implements IAkeyConfigView{
    public int[] colors = {R.color.test, R.color.test};
    public String strUDPIP = "";
    /**
     * Device name taken from the "DeviceName" extra; discovery only binds a found device whose
     * name matches this, ignoring case.
     */
    public String strUDPName = "";
    /**
     * Home network credentials from the "ssid" and "pwd" extras: they are sent to the device and
     * later used to put the phone back on the same network.
     */
    public String strSSID = "";
    public String strPWD = "";
    public WIFIConnectionTest wifiConnectionTest;
    public WifiManager wifiManager;
    /**
     * Stays null until a HI-LINK network is seen; once set, the receiver never starts a second
     * configuration.
     */
    public AKey08kConfiguration akeyConfiguration = null;

    /**
     * Step order: WillConfig moves to Configing in the receiver, Configing to Configed in
     * setAcceptText, Configed to Discover in checkConnectConfigSSID, and Discover to Binding in
     * the discovery listener.
     */
    public final int iStep_WillConfig = 0, iStep_Configing = 1, iStep_Configed = 2, iStep_Configed_Discover = 3, iStep_Configed_Binding = 4, iStep_Configed_Binded = 5;
    public int iConfigStep = iStep_WillConfig;

    public CircleProgressBar circleProgressBar;
    public TextView tvMessage;

    public NetworkInfo info;                     //用来判断wifi或者gprs的打开或关闭
    public ConnectivityManager connectivityManager;

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled, so one press gives one prompt, and returning true consumes
        // the key so the screen cannot close without the user confirming.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hintRegister("系统提示", "正在配置，确定要取消操作吗？");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 启动绑定进度条进行滚动
     */
    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Sends the -999 tick and re-posts itself every 1000 ms until removeCallbacks stops
            // it, so a bar starting at 0 reaches 100 after about 100 seconds.
            handler.sendEmptyMessage(-999);
            handler.postDelayed(this, 1000);
        }
    };

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Checked before msg.what, so any message that arrives once the bar is at 100 ends the
            // attempt; onShowToast then removes the ticker, so no further ticks follow.
            if (circleProgressBar.getNowValue() == 100) {
                startScanALiDevice(false);
                onShowToast(false, "操作超时，请重试！");

                return;
            }

            if (msg.what == -999) {
                int nowValue = circleProgressBar.getNowValue();
                circleProgressBar.setProgress(nowValue+1);
            } else if(msg.what == 666888){
                handler.removeCallbacks(progressTicker);
                circleProgressBar.setProgress(0);
                handler.post(progressTicker);

                tvMessage.setText("配置完成，开始搜索...");

                startScanALiDevice(true);
            }
        }
    };

    private void initUI() {
        circleProgressBar = findViewById(R.id.circleProgressBar);
        circleProgressBar.setFirstColor(getResources().getColor(R.color.test));
        circleProgressBar.setColorArray(colors);
        circleProgressBar.setCircleWidth(4);
        tvMessage = findViewById(R.id.tvMessage);

        // The delete button asks for the same cancel confirmation as the back key.
        findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintRegister("系统提示", "正在配置，确定要取消操作吗？");
            }
        });

        findViewById(R.id.tvTitleName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        circleProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 开启/关闭阿里设备的局域网搜索
     * @param start
     */
    private void startScanALiDevice(boolean start) {
        if (start) {
            // 扫描  同时查找离线设备和在线设备
            EnumSet<DiscoveryType> discoveryTypes = EnumSet.allOf(DiscoveryType.class);
            LocalDeviceMgr.getInstance().startDiscovery(this, discoveryTypes, null, new IDeviceDiscoveryListener() {
                @Override
                public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> deviceInfoList) {

                    for (DeviceInfo deviceInfo : deviceInfoList) {
                        //控制台部分输出
                        ALog.e("TAG", "搜索到Ali设备， deviceName:::" + deviceInfo.deviceName);
                        if (discoveryType == DiscoveryType.LOCAL_ONLINE_DEVICE) {
                            // Binding starts only in the Discover step; setting Binding just below
                            // means later found events for the same device do not start a second
                            // bind.
                            if (iConfigStep == iStep_Configed_Discover) {
                                // 配网设备
                                if(deviceInfo.productKey.equalsIgnoreCase(ProductInfo.TYPE_M50_WIFI.getStrProductKey())
                                        || deviceInfo.productKey.equalsIgnoreCase(ProductInfo.TYPE_B30_COMBO.getStrProductKey())){

                                    ALog.e("TAG", "透传设备，deviceName:::" + deviceInfo.deviceName + "productKey:" + deviceInfo.productKey);

                                    if (deviceInfo.deviceName.equalsIgnoreCase(strUDPName)) {
                                        iConfigStep = iStep_Configed_Binding;

                                        tvMessage.setText("开始绑定...");

                                        // Reset so that startBindDevice's limit of five attempts
                                        // counts from this device.
                                        iBindCount = 0;
                                        startBindDevice(deviceInfo.deviceName, deviceInfo.token, deviceInfo.productKey);

                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // Called on timeout and from onDestroy, so the LAN search does not outlive the
            // attempt.
            LocalDeviceMgr.getInstance().stopDiscovery();
        }
    }

    /**
     * Reads the SDK level from the string form and falls back to 0 when it does not parse; 0 is
     * below HONEYCOMB_MR2, so the receiver then leaves the SSID quotes in place.
     */
    private int getAndroidSDKVersion() {
        //SDK版本
        int version = 0;

        //兼容版本
        String versionRelease = Build.VERSION.SDK;

        //转换成功  将返回值版本为 int类型  不成功返回版本为0
        try {
            version = Integer.valueOf(versionRelease);
        } catch (NumberFormatException e) {
            version = 0;
        }

        return version;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitconnect_device);

        // getStringExtra gives null for a missing extra. With a null strUDPName, equalsIgnoreCase
        // returns false and no device is ever bound.
        strUDPIP = getIntent().getStringExtra("IP");
        strUDPName = getIntent().getStringExtra("DeviceName");
        strSSID = getIntent().getStringExtra("ssid");
        strPWD = getIntent().getStringExtra("pwd");

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        initUI();

        // The ticker runs from the start, so the phase that configures the device counts toward
        // the timeout until showConnecteSSID pauses it.
        handler.post(progressTicker);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so connectivity changes are only watched
        // while this screen exists.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown stops the receiver, the LAN search, the ticker and any pending SSID check, so
        // no callback runs after the screen is gone.
        unregisterReceiver(mBroadcastReceiver);
        startScanALiDevice(false);
        handler.removeCallbacks(progressTicker);
        handler.removeCallbacks(checkConnectedOldSSIDRunnable);
    }

    public AreaAddWindowHint connectWifiDialog;
    private void showConnecteSSID() {
        // The dialog is built once and reused; its text keeps strSSID as it was at first creation.
        if(connectWifiDialog == null) {
            connectWifiDialog = new AreaAddWindowHint(WaitConnectActivity.this, R.style.dialog_style, "系统提示", new AreaAddWindowHint.PeriodListener() {
                @Override
                public void refreshListener(String string) {
                    // The button opens the system Wi-Fi settings; when the user comes back,
                    // onResume runs the SSID check again.
                    WaitConnectActivity.this.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                }
            }, "请将手机重新连接回‘" + strSSID + "’的wifi，并返回APP", true);
            connectWifiDialog.setCancelable(false);
        }


        // Shown only in the Configed step. The ticker and pending check are stopped, so the time
        // the user spends reconnecting does not count toward the timeout.
        if (connectWifiDialog.isShowing() == false && iConfigStep == iStep_Configed) {
            handler.removeCallbacks(progressTicker);
            handler.removeCallbacks(checkConnectedOldSSIDRunnable);
            connectWifiDialog.show();
        }
    }

    /**
     * True between onResume and onPause; checkConnectConfigSSID does nothing while it is false, so
     * no dialog is shown while the screen is in the background.
     */
    public boolean isShowActivity = false;

    @Override
    public void onResume() {
        super.onResume();

        if (isShowActivity == false)
            isShowActivity = true;

        // Re-checks the current network each time the screen returns to the foreground, for
        // example coming back from Wi-Fi settings.
        checkConnectConfigSSID();
    }

    @Override
    public void onPause() {
        super.onPause();

        isShowActivity = false;
    }


    /**
     * 广播接收器
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // wifi连接状态
                // 网络情况监听
                connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
                info = connectivityManager.getActiveNetworkInfo();

                // Only an available Wi-Fi network moves the flow forward; Ethernet and mobile
                // networks are just logged.
                if (info != null && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiManager = (WifiManager) WaitConnectActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        String ssid = wifiInfo.getSSID();
                        // On newer platforms getSSID returns the name in double quotes, so they
                        // are stripped before the substring test below.
                        if (getAndroidSDKVersion() > Build.VERSION_CODES.HONEYCOMB_MR2) {
                            ssid = ssid.replaceAll("\"", "");
                        }
                        Log.e("网络监测", "当前网络为wifi，ssid=" + ssid);
                        if (iConfigStep == iStep_WillConfig) {
                            if (akeyConfiguration == null) {
                                // This is a substring test, so for example an SSID of
                                // "HI-LINK_1234" qualifies.
                                if (ssid.indexOf("HI-LINK") >= 0) {
                                    iConfigStep = iStep_Configing;
                                    //开始配置
                                    Toast.makeText(WaitConnectActivity.this, "开始配置！", Toast.LENGTH_SHORT).show();
                                    // The activity is passed twice, as the Context and as the
                                    // IAkeyConfigView that receives setSendText and setAcceptText.
                                    akeyConfiguration = new AKey08kConfiguration(strSSID, strPWD, WaitConnectActivity.this, WaitConnectActivity.this);
                                    akeyConfiguration.startConfiguration();
                                }
                            }
                        }else {
                            // In every later step, a network change re-runs the SSID check; that
                            // method only acts in the Configed step.
                            checkConnectConfigSSID();
                        }
                    } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        Log.e("网络监测", "当前网络2G");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) { // 网络为2g、3g
                        Log.e("网络监测", "当前网络3G");
                    }
                }
            }
        }
    };

    //region 处理透传获取token和发送绑定设备

    public int iBindCount = 0;

    // 通过LA获取Token后绑定设备
    private void getDeviceToken(String strProductKey, String strDevName) {
        GetTokenParams getTokenParams = new GetTokenParams();
        getTokenParams.productKey = strProductKey;
        getTokenParams.deviceName = strDevName;
        getTokenParams.timeout = 90 * 1000;
        getTokenParams.interval = 5 * 1000;
        LocalDeviceMgr.getInstance().getDeviceToken(WaitConnectActivity.this,
                getTokenParams, new IOnTokenGetListerner() {
                    @Override
                    public void onSuccess(GetTokenResult getTokenResult) {
                        Log.e("getDeviceToken", "onSuccess,getTokenResult:" + getTokenResult.toString());

                        tvMessage.setText("token获取成功，开始绑定设备...");

                        iFirstBind = 2;
                        bindDeviceInternal(getTokenResult.productKey, getTokenResult.deviceName, getTokenResult.token);
                    }

                    @Override
                    public void onFail(final DCErrorCode dcErrorCode) {
                        Log.e("getDeviceToken", "onFailure,dcErrorCode:" + dcErrorCode.toString());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WaitConnectActivity.this, "getDeviceToken,onFailure,dcErrorCode:" + dcErrorCode.toString(), Toast.LENGTH_SHORT).show();
                                onShowToast(false, "无法获取Token，可能手机和设备不在同一个网络，\n建议：确保手机和设备网络保持一致，再通过‘局域网搜索’添加设备！");
                            }
                        });
                    }
                });
    }

    /**
     * 主动将设备跟用户的账号绑定 （通过LA）
     *
     * @param strDevName
     * @param strToken
     * @param strDevProductKey
     */
    private void startBindDevice(final String strDevName, final String strToken, final String strDevProductKey) {
        // Incremented before each request. The first call sets it to 1, retries happen while it is
        // 1 to 4, so at most five requests are sent.
        iBindCount++;

        Map<String, Object> request = new HashMap<>();
        request.put("productKey", strDevProductKey);
        request.put("deviceName", strDevName);
        request.put("token", strToken);

        // Binds through the enrollee endpoint, using the token that came with the discovered
        // device.
        final IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/awss/enrollee/user/bind")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(request)
                .build();

        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception exception) {
                ALog.e("TAG", "BindDevice,onFailure deviceName:::" + strDevName + ",error:" + exception.getMessage());

                // Retries after 3 seconds on the main-thread handler; it does nothing once the bar
                // has reached 100, since the timeout dialog has already been shown.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(circleProgressBar.getNowValue() < 100){
                            // After the fifth failed request the error dialog is shown instead of
                            // another retry.
                            if (iBindCount < 5) {
                                startBindDevice(strDevName, strToken, strDevProductKey);
                            } else {
                                onShowToast(false, "BindDevice ,error:" + exception.getMessage());
                            }
                        }
                    }
                }, 3000);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int ret = ioTResponse.getCode();

                final String respMsg = ioTResponse.getLocalizedMsg();
                if (200 != ret) {
                    ALog.e("TAG", "BindDevice,onFailed deviceName:::" + strDevName + "，code：" + ret);

                    // Same retry rule as onFailure: a non-200 code waits 3 seconds, retries while
                    // under five attempts and the bar is below 100, otherwise shows the server
                    // message.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(circleProgressBar.getNowValue() < 100){
                                if (iBindCount < 5) {
                                    startBindDevice(strDevName, strToken, strDevProductKey);
                                } else {
                                    onShowToast(false, "BindDevice ,error:" + respMsg);
                                }
                            }
                        }
                    }, 3000);
                } else {
                    ALog.e("TAG", "BindDevice,成功！！！ deviceName:::" + strDevName);
                    // The handler was created on the activity's main thread, so posting to it
                    // shows the dialog on that thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onShowToast(true, "绑定成功！");
                        }
                    });

                }
            }
        });
    }

    public AreaAddWindowHintToast jingYouDialog = null;
    /**
     * Ends the flow: it stops the ticker and any pending SSID check, then shows a dialog that
     * cannot be cancelled. The dialog's button closes this screen and sends the
     * "DeviceConfigSuccess" broadcast.
     */
    public void onShowToast(boolean bRet, String strText){
        handler.removeCallbacks(progressTicker);
        handler.removeCallbacks(checkConnectedOldSSIDRunnable);

        // If a result dialog is already showing, later results are ignored, so the first outcome
        // wins.
        if(jingYouDialog != null && jingYouDialog.isShowing() == true){
            return;
        }

        jingYouDialog = new AreaAddWindowHintToast(WaitConnectActivity.this, R.style.dialog_style, new AreaAddWindowHintToast.PeriodListener(){
            @Override
            public void refreshListener() {
                WaitConnectActivity.this.finish();
                // 发送刷新整个界面列表的广播
                Intent intent = new Intent("DeviceConfigSuccess");
                sendBroadcast(intent);
            }
        }, strText);

        jingYouDialog.setCancelable(false);
        jingYouDialog.show();
    }

    public int iFirstBind = 0;

    private void bindDeviceInternal(final String productKey, final String deviceName, final String token) {
        iFirstBind--;
        Map<String, Object> request = new HashMap<>();
        request.put("productKey", productKey);
        request.put("deviceName", deviceName);
        request.put("token", token);

        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(request)
                .build();

        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                Log.e("bind++", "onFailure:" + e.getMessage());
                if (iFirstBind > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("bind++", "绑定失败，再试一次！");
                            bindDeviceInternal(productKey, deviceName, token);
                        }
                    }, 3000);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WaitConnectActivity.this, "bind，onFailure:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            onShowToast(false, e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                Log.e("bind++", "onResponse:" + ioTResponse.toString());
                if (200 != ioTResponse.getCode()) {
                    Log.e("bind++", "onResponse error:" + ioTResponse.getCode() + "," + ioTResponse.getLocalizedMsg());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WaitConnectActivity.this, "bind，onFailure:" + ioTResponse.getCode() + "," + ioTResponse.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                            onShowToast(false, ioTResponse.getCode() + "," + ioTResponse.getLocalizedMsg());
                        }
                    });
                } else {
                    final JSONObject responseObj = (JSONObject) ioTResponse.getData();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onShowToast(true, "绑定成功！");
                        }
                    });

                }
            }
        });
    }
    //endregion

    //region 断网重联
    public Runnable checkConnectedOldSSIDRunnable = new Runnable() {
        // Scheduled by setAcceptText as a fallback check in case no connectivity broadcast moves
        // the flow on.
        @Override
        public void run() {
            checkConnectConfigSSID();
        }
    };

    private void connectWifi() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiConnectionTest = new WIFIConnectionTest(this,wifiManager);
        // Builds a WPA configuration from the home credentials and adds it, so the phone leaves
        // the device's HI-LINK network.
        WifiConfiguration conf = wifiConnectionTest.createWifiConfig(strSSID,strPWD,WIFIConnectionTest.TYPE_WPA);
        int nId = wifiManager.addNetwork(conf);
        // Passing true asks the system to prefer this network over the others. The results are
        // only logged; the actual switch is detected by the receiver or the delayed check.
        boolean enable = wifiManager.enableNetwork(nId, true);
        Log.e("WaitConnectActivity", "自动连接wifi，enable: " + enable);
        boolean reconnect = wifiManager.reconnect();
        Log.e("WaitConnectActivity", "自动连接wifi，reconnect: " + reconnect);
    }
    /**
     * 判断手机连接的SSID是否是需要进行配网的SSID
     */
    private void checkConnectConfigSSID(){
        // Cancels any pending delayed check first, so at most one stays scheduled.
        handler.removeCallbacks(checkConnectedOldSSIDRunnable);

        if (iConfigStep == iStep_Configed && isShowActivity) {

            WifiManager checkWifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo checkWifiInfo = checkWifiManager.getConnectionInfo();

            Log.d("wifiInfo", checkWifiInfo.toString());

            String strNowWIFISSID = SmartLinkActivity.getWIFISSID(this);
            // Substring test against the current SSID, so a quoted name such as "\"Home\"" still
            // matches a strSSID of "Home".
            if (strNowWIFISSID.indexOf(strSSID) >= 0) {
                if(connectWifiDialog != null){
                    connectWifiDialog.dismiss();
                }

                // The step moves to Discover before 666888 is sent, so later broadcasts or resumes
                // cannot send it a second time.
                iConfigStep = iStep_Configed_Discover;
                handler.sendEmptyMessage(666888);

            } else {
                // Not on the home network yet, so the user is asked to reconnect by hand.
                showConnecteSSID();
            }
        }
    }

    //初始化配网  命令发送

    @Override
    public void setSendText(String strSendText){
        // Stores the outgoing command without its "hlkAT" marker, so it can be compared with the
        // device's reply.
        strSendBufferData = strSendText.replace("hlkAT","");
    }

    @Override
    public void setAcceptText(final String strAcceptText) {
        //检查配网发送的指令，如果结果正确就连接回自己的wifi
        if (strAcceptText.replace("at+R", "at+").indexOf(strSendBufferData) >= 0) {
            // Cleared so the same command is not matched again by a later reply.
            strSendBufferData = "";
            iConfigStep = iStep_Configed;
            connectWifi();
            // Checks the network again after 60 seconds in case no connectivity broadcast arrives
            // after the switch.
            handler.postDelayed(checkConnectedOldSSIDRunnable, 1 * 60 * 1000);
        }
    }

    /**
     * Holds the last command the configuration sent, minus its marker, until setAcceptText sees it
     * acknowledged.
     */
    public String strSendBufferData = "";
    //endregion

    private void hintRegister(String strTitle, String strMessage){

        // The confirm button stops the ticker and closes the screen; onDestroy then removes the
        // receiver, the search and the pending check.
        new AreaAddWindowHint(this, R.style.dialog_style, strTitle, new AreaAddWindowHint.PeriodListener() {
            @Override
            public void refreshListener(String s) {
                handler.removeCallbacks(progressTicker);
                finish();
            }
        }, strMessage).show();
    }

}
