/*
 * Lists nearby combo devices of one product found by local discovery, and takes a tapped device to
 * a bound device by one of three routes: direct binding for devices already online locally, BLE
 * sub-device login followed by binding, or BLE login followed by Wi-Fi provisioning and then
 * binding. onResume rebuilds the device list and starts discovery, and onPause stops it. The Wi-Fi
 * name on screen is refreshed from connectivity broadcasts and, with the typed password, is what
 * provisioning sends to the device. A shared loading dialog, a 90-second java.util.Timer and the
 * iFirstBind attempt counter are state shared by the provisioning and binding callbacks, which
 * switch to the UI thread before touching views.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.linksdk.tmp.service.DevService;
import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.aep.sdk.framework.region.RegionManager;
import com.aliyun.iot.ilop.demo.view.AreaAddWindowHint;
import com.aliyun.iot.ilop.demo.view.LoadingDialog;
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

/**
 * Work starts from onCreate and onResume and is wound down in onPause and onDestroy.
 */
public class SmartLinkActivity extends AActivity {


    private ImageView m_imgPwd;
    /**
     * Shows the current Wi-Fi name; set at creation and on each Wi-Fi connectivity change, and
     * read back as the SSID passed to provisioning.
     */
    private TextView m_tvSSID;
    private EditText m_edPwd;
    private TextView m_tvChangeWifi;
    private LinearLayout m_llParent;
    private Button m_btnConfig;

    private boolean showPwd = false;
    /**
     * SSID and PWD are copied from the label and the password field on a tap and again when
     * provisioning reaches step 1, so edits made between those points take effect.
     */
    private String SSID;
    private String PWD;
    /**
     * Provisioning timeout timer; null when no timeout is pending, and replaced rather than reused
     * because a cancelled java.util.Timer cannot schedule again.
     */
    private Timer toggTimer;

    /**
     * One dialog shared by login, provisioning and binding; each path shows it if hidden and
     * updates its status text, and the failure and timeout paths dismiss it.
     */
    private LoadingDialog loadingDialog = null;


    private BLEDiscoverAdapter bleDiscoverAdapter;
    /**
     * Backing list handed to the adapter by reference, so the discovery callback edits it in place
     * and then notifies the adapter; it is cleared on each resume.
     */
    private ArrayList<BLEDeviceInfo> bleDeviceInfoArrayList = new ArrayList<>();

    /**
     * The device last tapped; startSubDevLogin and its callback read its product key, MAC and
     * discovery type from here, so it must be set before that call.
     */
    private BLEDeviceInfo nowSelectBLEDev = null;
    /**
     * Attempt budget for bindDeviceInternal: callers set it to 2, each call decrements it, and a
     * failure retries only while it is still above 0, giving at most two attempts.
     */
    private int iFirstBind = 0;//第一次绑定

    /**
     * Created with the activity on the main thread, so runnables posted to it run there even when
     * posted from network callbacks.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_airkiss);

        // Outside touches do not cancel the dialog, so it stays up until a result, failure or
        // timeout path dismisses it.
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);
        loadingDialog.setCanceledOnTouchOutside(false);
        m_imgPwd = findViewById(R.id.imgPwdState);
        m_tvSSID = findViewById(R.id.tvSSID);
        m_edPwd = findViewById(R.id.edPwd);
        m_btnConfig = findViewById(R.id.tvConfig);
        m_llParent = findViewById(R.id.llParent);

        m_btnConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SSID = m_tvSSID.getText().toString();
                PWD = m_edPwd.getText().toString();
                // An empty password opens a hint dialog asking whether to go on with
                // configuration.
                if(PWD.equals("")){
                    hintRegister("系统提示","密码为空，是否继续配置？");
                }else {
                    Log.e("AKeyConfigActivity","开始配置！");
                }
            }
        });

        findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.llParent).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Tapping the background hides the soft keyboard for the window holding the tapped
                // view.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
            }
        });

        m_tvChangeWifi = findViewById(R.id.tvChangeWifi);
        // Html.fromHtml renders the underline tag so the label reads as a link.
        m_tvChangeWifi.setText(Html.fromHtml("<u>更换WIFI</u>"));
        m_tvChangeWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));//直接进入手机中的wifi网络设置界面
            }
        });

        // Listens for connectivity changes so the SSID label follows the phone's Wi-Fi; the
        // receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myNetReceiver, filter);

        getWifiSSid();

        RecyclerView rvList = findViewById(R.id.rv_device);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        bleDiscoverAdapter = new BLEDiscoverAdapter(this, bleDeviceInfoArrayList);
        rvList.setAdapter(bleDiscoverAdapter);

        bleDiscoverAdapter.setOnItemClick(new BLEDiscoverAdapter.OnItemClick() {
            @Override
            public void setOnItemClick(View view, int position) {
                // Only the 0x03 combo type needs router details, since it goes on to Wi-Fi
                // provisioning; the check runs before the selection is stored, so a rejected tap
                // leaves nowSelectBLEDev as it was.
                if (bleDeviceInfoArrayList.get(position).getDiscoveryType() == DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE) {
                    SSID = m_tvSSID.getText().toString();
                    PWD = m_edPwd.getText().toString();
                    if (SSID.equals("") || PWD.equals("")) {
                        Toast.makeText(SmartLinkActivity.this, "先填写路由信息！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                nowSelectBLEDev = bleDeviceInfoArrayList.get(position);

                // Devices found already online locally skip login and are bound with the product
                // key and device name from discovery; every other type logs in over BLE first.
                if (nowSelectBLEDev.getDiscoveryType() == DiscoveryType.LOCAL_ONLINE_DEVICE) {

                    String pk = nowSelectBLEDev.getDeviceInfo().productKey;
                    String dn = nowSelectBLEDev.getDeviceInfo().deviceName;

                    // Two attempts: bindDeviceInternal drops this to 1 on the first call and to 0
                    // on the retry.
                    iFirstBind = 2;
                    bindDeviceInternal(pk, dn);
                } else {
                    startSubDevLogin();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; stopToogle then cancels any pending timeout and
        // stops the add-device run.
        unregisterReceiver(myNetReceiver);
        stopToogle();
    }

    /**
     * Runs for each connectivity broadcast; only an available Wi-Fi network changes the screen, by
     * writing its SSID to the label, while Ethernet and mobile networks are only logged.
     */
    BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) {
                    String name = "";
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                        name = getWIFISSID(SmartLinkActivity.this);
                        Log.e("网络监测", "当前网络为wifi，ssid=" + name);
                        m_tvSSID.setText(name);
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        Log.e("网络监测", "当前网络2G");
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.e("网络监测", "当前网络3G");
                    }
                }
            }
        }
    };

    /**
     * Reads the Wi-Fi name by API level: API 27 (O_MR1) uses the active network's extra info,
     * every other level uses WifiManager's connection info. For example, on API 29 it returns the
     * WifiInfo SSID with double quotes stripped; on API 27 with no connected network it returns
     * the "unknown id" default.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static String getWIFISSID(Activity context) {
        String ssid = "unknown id";

        int sdkVersion = Build.VERSION.SDK_INT;

        // True for every level except O_MR1, since O is 26 and O_MR1 is 27.
        if (sdkVersion <= Build.VERSION_CODES.O || sdkVersion > Build.VERSION_CODES.O_MR1) {

            WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);

            WifiInfo info = mWifiManager.getConnectionInfo();

            // Before KITKAT the SSID is returned as given; from KITKAT on every double quote is
            // removed, so a quoted "home" becomes home.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return info.getSSID();
            } else {
                return info.getSSID().replace("\"", "");
            }

        } else if (sdkVersion == Build.VERSION_CODES.O_MR1) {


            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();

            // Only a connected network's extra info is used; otherwise the method falls through to
            // the default.
            if (networkInfo != null && networkInfo.isConnected()) {

                final String connectionInfo = networkInfo.getExtraInfo();

                if (connectionInfo != null) {
                    ssid = connectionInfo.replace("\"", "");
                }

            }

        }

        return ssid;

    }

    /**
     * Called once from onCreate after the SSID label is bound; it toasts the name and fills the
     * label, which the network receiver refreshes later.
     */
    private void getWifiSSid() {
            Toast.makeText(this, "获取SSID，权限请求成功！", Toast.LENGTH_SHORT).show();
        String name = getWIFISSID(this);
        Toast.makeText(this, "获取SSID：" + name, Toast.LENGTH_SHORT).show();
            m_tvSSID.setText(name);
    }


    //已登录设备 直接绑定
    private void bindDeviceInternal(String productKey, String deviceName) {
        // Binds a device to the user's account through the cloud API; showing the dialog only when
        // hidden lets a retry keep the dialog already on screen.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.updateStatusText("Combo绑定...");
        // Decremented before sending so the failure callback sees the budget left: starting from
        // 2, the first failure sees 1 and retries after 3 s, the second sees 0 and reports the
        // error.
        iFirstBind--;

        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("productKey", productKey);
        paramMap.put("deviceName", deviceName);

        // Calls the time-window user bind API, version 1.0.8, with iotAuth, sending only the
        // product key and device name.
        IoTRequest request = new IoTRequestBuilder().setPath("/awss/time/window/user/bind").setApiVersion("1.0.8").setAuthType("iotAuth")
                .setParams(paramMap).build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Log.e("bind++", "onFailure:" + e.getMessage());
                // The retry goes through handler.postDelayed, so the second attempt runs on the
                // main thread 3000 ms later with the same arguments.
                if (iFirstBind > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("bind++", "绑定失败，再试一次！");
                            bindDeviceInternal(productKey, deviceName);//再试一次
                        }
                    }, 3000);
                } else {
                    // Toast and dialog changes go through runOnUiThread so they run on the main
                    // thread whichever thread delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SmartLinkActivity.this, "bind，onFailure:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                Log.e("bind++", "onResponse:" + ioTResponse.toString());
                // Only code 200 counts as success; any other code is shown with its localized
                // message and ends the flow with no retry, unlike onFailure.
                if (200 == ioTResponse.getCode()) {

                    final JSONObject object = (JSONObject) (ioTResponse.getData());
                    // optString yields an empty string when a key is missing.
                    String iotId = object.optString("iotId");
                    String category = object.optString("categoryKey");
                    String pageUrl = object.optString("pageRouterUrl");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SmartLinkActivity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
                            // On success it routes to the main page and finishes, so Back does not
                            // return to this screen.
                            Router.getInstance().toUrl(SmartLinkActivity.this, "page/ilopmain");
                            finish();
                        }
                    });
                } else {
                    Log.e("bind++", "onResponse error:" + ioTResponse.getCode() + "," + ioTResponse.getLocalizedMsg());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SmartLinkActivity.this, "onResponse:" + ioTResponse.getCode() + "," + ioTResponse.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        });


    }


    /**
     * Restarts the timeout around each toggle so at most one timer from this method is pending;
     * the 90 passed to the SDK matches the 90-second timer.
     */
    private void toggleProvision(String ssid, String pwd) {
        stopToogleTimer();

        AddDeviceBiz.getInstance().toggleProvision(ssid, pwd, 90);

        startToogleTimer();
    }

    /**
     * Schedules a one-shot task on the Timer's own background thread; it switches to the UI thread
     * before calling timeOut, because timeOut touches the dialog and shows a toast.
     */
    private void startToogleTimer() {
        toggTimer = new Timer();
        toggTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadTools.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeOut();

                    }
                });
            }
        }, 1000 * 90);//配网超时时间90秒
    }

    /**
     * Cancelling and nulling makes repeated calls harmless and lets startToogleTimer create a
     * fresh Timer.
     */
    private void stopToogleTimer() {
        if (toggTimer != null) {
            toggTimer.cancel();
            toggTimer = null;
        }
    }

    /**
     * Shared by the timeout, the provisioning result and onDestroy: cancels the timer, then stops
     * the SDK's add-device run.
     */
    private void stopToogle() {
        stopToogleTimer();
        AddDeviceBiz.getInstance().stopAddDevice();//停止配网

    }

    /**
     * Runs when 90 s pass with no result: dismisses the dialog, tells the user and stops
     * provisioning.
     */
    private void timeOut() {
        Log.e("timeOut", "toogle time out");
        loadingDialog.dismiss();
        Toast.makeText(this, "配网超时！", Toast.LENGTH_SHORT).show();
        stopToogle();
    }


    /**
     * Starts BLE-assisted Wi-Fi provisioning for the combo device with the given MAC, and binds it
     * with pk and dn once the device reports success; the network name and password sent are read
     * from the screen when provisioning reaches step 1.
     */
    private void wifiConnect(String ssid, String mac, String pk, String dn) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.updateStatusText("开始配网...");
        Log.e("wifiConnect", "wifiConnect mac->" + mac);
        Log.e("wifiConnect", "comboDeviceStartDistributionNetwork");

        //开始配网
        DeviceInfo mDeviceInfo = buildDeviceInfo(mac);

        // Settings go to the shared config center before startAddDevice so this run uses them:
        // soft-AP Wi-Fi recovery is skipped and the global cloud token is enabled.
        ProvisionConfigParams params = new ProvisionConfigParams();
        params.ignoreSoftAPRecoverWiFi = true;
        params.enableGlobalCloudToken = true;
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(params);

        // The device description is handed over before the run starts.
        AddDeviceBiz.getInstance().setDevice(mDeviceInfo);
        AddDeviceBiz.getInstance().startAddDevice(this, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean isOk, DCErrorCode dcErrorCode) {
                Log.e("startAddDevice", "onPreCheck：" + isOk + " ,DCErrorCode：" + dcErrorCode.toString());
            }

            @Override
            public void onProvisionPrepare(int step) {
                // Only step 1 triggers toggleProvision, which sends the SSID and password and
                // starts the 90-second timeout; the fields are read again here so edits made since
                // the tap are used.
                if (step == 1) {
                    SSID = m_tvSSID.getText().toString();
                    PWD = m_edPwd.getText().toString();

                    //再调用配网模式
                    toggleProvision(SSID, PWD);
                }
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                // Compares codes rather than instances; a null status or any other code is
                // ignored.
                if (provisionStatus != null && provisionStatus.code() == ProvisionStatus.BLE_DEVICE_SCAN_SUCCESS.code())
                {
                    Log.e("startAddDevice", "onProvisionStatus,BLE_DEVICE_SCAN_SUCCESS");
                    if (provisionStatus.getExtraParams() != null) {
                        String devType = (String) provisionStatus.getExtraParams().get("devType");
                        String bleMac = (String) provisionStatus.getExtraParams().get("ble_mac");
                        String prouctID = (String) provisionStatus.getExtraParams().get("productId");
                        Log.e("startAddDevice", "onProvisionStatus,devType->" + devType + " bleMac->" + bleMac + " prouctID->" + prouctID);
                        // Only a scanned device of type ble_subtype_3, the type set in
                        // buildDeviceInfo, lets provisioning continue, with no extra arguments.
                        if ("ble_subtype_3".equals(devType)) {
                            // BLE 子设备扫描成功后继续配网
                            AddDeviceBiz.getInstance().continueProvision(null);
                        }
                    }
                }
            }

            @Override
            public void onProvisioning() {
                Log.e("startAddDevice", "onProvisioning：配网中！");
            }

            @Override
            public void onProvisionedResult(boolean isOk, DeviceInfo deviceInfo, DCErrorCode dcErrorCode) {

                final String msg = "onProvisionedResult. isSuccess:" + isOk + " deviceInfo:" + deviceInfo.toString() + " dcErrorCode:" + dcErrorCode;
                Log.e("startAddDevice", "onProvisionedResult:" + msg);

                // Result handling runs on the UI thread: provisioning is stopped first in both
                // cases, then success waits 3000 ms before binding with two attempts, and failure
                // dismisses the dialog.
                ThreadTools.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopToogle();//停止配网
                        if (isOk) {
                            Log.e("startAddDevice", "toogle success");

                            Log.e("startAddDevice", "comboDeviceStartDistributionNetworkWithSuccess");
                            Toast.makeText(SmartLinkActivity.this, "配网成功！", Toast.LENGTH_SHORT).show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iFirstBind = 2;
                                    bindDeviceInternal(pk, dn);
                                }
                            }, 3000);
                        } else {
                            loadingDialog.dismiss();
                            Log.e("startAddDevice", "comboDeviceStartDistributionNetworkWithFailed");
                            Toast.makeText(SmartLinkActivity.this, "配网失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });


    }


    /**
     * Describes the device for provisioning: BLE subtype 3 over the ALI_BLE link and region id 0,
     * plus the stored MQTT address as region URL only when the debug.provision.region system
     * property is exactly enable; calling equals on the literal keeps a missing property from
     * throwing.
     */
    private DeviceInfo buildDeviceInfo(String mac) {
        DeviceInfo mDeviceInfo = new DeviceInfo();
        mDeviceInfo.devType = "ble_subtype_3";//子设备：ble_subtype_3、ble_subtype_4
        mDeviceInfo.mac = mac;
        mDeviceInfo.linkType = LinkType.ALI_BLE.getName();

        RegionInfo regionInfo = new RegionInfo();
        regionInfo.shortRegionId = 0;

        String debug_provision_region = SystemPropertiesUtils.get("debug.provision.region");
        if ("enable".equals(debug_provision_region)) {
            Log.e("buildDeviceInfo", "appSendRegion debug.provision.region=enable, use mqtt " + RegionManager.getStoredMqttAddress());
            regionInfo.mqttUrl = RegionManager.getStoredMqttAddress();
        }

        mDeviceInfo.regionInfo = regionInfo;

        return mDeviceInfo;
    }


    /**
     * Posts to the main-thread handler so it can be called from any thread; a true flag also
     * dismisses the loading dialog before the toast.
     */
    private void showMessage(final String msg, final Boolean flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens an AreaAddWindowHint dialog with the given title and message.
     */
    private void hintRegister(String title, String content) {
        AreaAddWindowHint.PeriodListener periodListener = new AreaAddWindowHint.PeriodListener() {
            @Override
            public void refreshListener(String strPeriod) {

            }
        };
        AreaAddWindowHint mAreaAddWindowHint = new AreaAddWindowHint(this,
                R.style.dialog_style, title, periodListener, content);
        mAreaAddWindowHint.show();
    }

    /**
     * Logs the selected device in as a BLE sub-device using its product key and MAC. On success
     * the result map supplies the device name and product key, and the discovery type picks the
     * next step: 0x04 binds after 3 s, 0x03 goes on to Wi-Fi provisioning. A failure, or a result
     * that is not a Map, shows the info and dismisses the dialog.
     */
    private void startSubDevLogin() {
        loadingDialog.show();
        loadingDialog.updateStatusText("Combo上线...");

        DevService.breezeSubDevLogin(nowSelectBLEDev.getDeviceInfo().productKey, nowSelectBLEDev.getDeviceInfo().mac, new DevService.ServiceListener() {
            @Override
            public void onComplete(final boolean status, @Nullable final Object info) {
                Log.e("startSubDevLogin", "bluetooth device connect result: status:" + status + " bundle:" + info);

                SmartLinkActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status && info instanceof Map) {

                            Log.e("startSubDevLogin", "comboSubDeviceAuthen,LoginWithSuccess!!!");
                            Map res = (Map) info;
                            // Values are looked up by their bundle keys and turned into strings
                            // for the bind or provisioning call.
                            final String deviceName = res.get("bundlekey_devicename").toString();
                            final String productKey = res.get("bundlekey_productkey").toString();

                            Log.e("startSubDevLogin", "bluetooth device login dn->" + deviceName + " pk->" + productKey);

                            Log.e("startSubDevLogin", "comboDeviceStartBindBle");
                            Toast.makeText(SmartLinkActivity.this, nowSelectBLEDev.getDeviceInfo().mac + ",上线成功！", Toast.LENGTH_SHORT).show();

                            if (nowSelectBLEDev.getDiscoveryType() == DiscoveryType.COMBO_SUBTYPE_0X04_DEVICE) {
                                SmartLinkActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //需要绑定
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                iFirstBind = 2;
                                                bindDeviceInternal(productKey, deviceName);
                                            }
                                        }, 3000);
                                    }
                                });
                            } else if (nowSelectBLEDev.getDiscoveryType() == DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE) {

                                SmartLinkActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        wifiConnect("", nowSelectBLEDev.getDeviceInfo().mac, productKey, deviceName);//开始配网
                                    }
                                });

                            }

                        } else {
                            Log.e("startSubDevLogin", "comboSubDeviceAuthenLoginWithFailed");
                            Log.e("startSubDevLogin", "breeze SubDevLogin error");
                            Toast.makeText(SmartLinkActivity.this, "上线失败！info:" + info, Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Discovery runs only while the screen is in front; onResume starts it again.
        LocalDeviceMgr.getInstance().stopDiscovery();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt from scratch on each resume, so devices from an earlier session do
        // not linger.
        bleDeviceInfoArrayList.clear();
        bleDiscoverAdapter.notifyDataSetChanged();
        // All discovery types are requested; filtering by product happens in the callback.
        EnumSet<DiscoveryType> discoveryTypes = EnumSet.allOf(DiscoveryType.class);
        LocalDeviceMgr.getInstance().startDiscovery(this, discoveryTypes, null, new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> deviceInfoList) {
                Log.e("DeviceAddBusiness", "--发现设备--" + JSON.toJSONString(deviceInfoList));
                for (DeviceInfo deviceInfo : deviceInfoList) {
                    // A device is kept when either its product id or its product key matches the
                    // B30 combo product; both fields are then overwritten with the product's
                    // values so later steps can rely on the product key.
                    if ((deviceInfo.productId != null && deviceInfo.productId.equals(ProductInfo.TYPE_B30_COMBO.getStrProductID())) ||
                            (deviceInfo.productKey != null && deviceInfo.productKey.equals(ProductInfo.TYPE_B30_COMBO.getStrProductKey()))) {
                        deviceInfo.productId = ProductInfo.TYPE_B30_COMBO.getStrProductID();
                        deviceInfo.productKey = ProductInfo.TYPE_B30_COMBO.getStrProductKey();

                        boolean isExist = false;
                        //已存在就更新
                        for (int i = 0; i < bleDeviceInfoArrayList.size(); i++) {
                            // Devices are matched by MAC: a repeat sighting replaces the entry in
                            // place, so the row shows the latest discovery type, and only a new
                            // MAC appends a row.
                            if (deviceInfo.mac.equals(bleDeviceInfoArrayList.get(i).getDeviceInfo().mac)) {
                                bleDeviceInfoArrayList.set(i, new BLEDeviceInfo(discoveryType, deviceInfo));
                                bleDiscoverAdapter.notifyItemChanged(i);
                                isExist = true;
                                break;
                            }
                        }

                        //不存在就新增
                        if (!isExist) {
                            bleDeviceInfoArrayList.add(new BLEDeviceInfo(discoveryType, deviceInfo));
                            bleDiscoverAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


}
