/*
 * Waits until the phone is connected to a hotspot whose SSID contains HI-LINK. It then calls
 * findDeviceIP.sendUdpCommand once per second until handler receives message 123321 with the
 * device IP and name. That message opens WaitConnectActivity with the device data plus the router
 * ssid and pwd received from the previous screen, and finishes this one. The Wi-Fi check runs on
 * connectivity broadcasts while the screen is visible and on every resume after the first. Any
 * other network shows a non-cancellable dialog that points to the Wi-Fi settings. isShowActivity,
 * loading and scanRunnable are shared by the receiver, the resume logic and the handler.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice.APConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.page.device.adddevice.SmartLinkActivity;
import com.aliyun.iot.ilop.demo.view.AreaAddWindowHint;
import com.aliyun.iot.ilop.demo.view.LoadingDialog;
import com.logic.HKang.R;

/**
 * 功能：设备WIFI的连接状况检测
 */
public class ConnectDeviceWifiActivity extends AppCompatActivity {

    public String strSSID = "";
    public String strPWD = "";

    public AreaAddWindowHint connectWifiDialog;
    public int sendRbCount = 0;
    public LoadingDialog loading;
    public TextView m_tvNowWifi;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 123321 is handled. Its bundle must carry the IP and DeviceName strings,
            // which are forwarded together with strSSID and strPWD.
            if (msg.what == 123321) {
                // 找到设备，停止扫描
                handler.removeCallbacks(scanRunnable);
                Bundle bundle = msg.getData();
                String ip = bundle.getString("IP");
                String devName = bundle.getString("DeviceName");
                startActivity(new Intent(ConnectDeviceWifiActivity.this, WaitConnectActivity.class)
                        .putExtra("IP", ip)
                        .putExtra("DeviceName", devName)
                        .putExtra("ssid", strSSID)
                        .putExtra("pwd", strPWD));

                finish();
            }
        }
    };

    //网络监测BroadcastReceiver
    public BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts are ignored while the screen is paused, and onResume runs the check
            // itself when the screen returns.
            if (!isShowActivity) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                //网络可用
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        checkWifiName();
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        Log.e("网络监测","当前网络2G");
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.e("网络监测","当前网络3G");
                    }
                }
            }
        }
    };

    public FindDeviceIP findDeviceIP = new FindDeviceIP();

    /**
     * Each run calls sendUdpCommand and reposts itself 1000 ms later. The loop repeats until
     * removeCallbacks is called, either in the handler or in onDestroy.
     */
    public Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            findDeviceIP.sendUdpCommand(ConnectDeviceWifiActivity.this, handler);
            handler.postDelayed(this, 1000);

        }
    };


    private void checkWifiName() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Log.d("wifiInfo", wifiManager.getConnectionInfo().toString());
        String ssid = SmartLinkActivity.getWIFISSID(this);
        m_tvNowWifi.setText("当前wifi:" + ssid);
        // Any SSID containing HI-LINK counts, for example HI-LINK_1A2B. Any other network leads to
        // the dialog asking the user to join such a hotspot.
        if (ssid.indexOf("HI-LINK") >= 0) {
            // The loading check keeps the scan to a single chain. Without it, a second Wi-Fi
            // broadcast during scanning would post scanRunnable again and double the send rate.
            if (!loading.isShowing()) {
                loading.show();
                loading.updateStatusText("检索设备...");
                handler.post(scanRunnable);
            }
        } else {
            // The dialog is built once and reused. It cannot be cancelled, so the only way out is
            // its callback, which opens the Wi-Fi settings.
            if (connectWifiDialog == null) {
                connectWifiDialog = new AreaAddWindowHint(this, R.style.dialog_style, "系统提示", new AreaAddWindowHint.PeriodListener() {
                    @Override
                    public void refreshListener(String number) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                }, "请将手机连接到‘HI-LINK_xxxx’的热点后，返回APP", false);
                connectWifiDialog.setCancelable(false);
            }

            // Prevents stacking the same dialog when several broadcasts or resumes arrive in a
            // row.
            if (!connectWifiDialog.isShowing()) {
                connectWifiDialog.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectdevice_wifi);

        // The ssid and pwd extras come from APConfigActivity and are only passed on to
        // WaitConnectActivity.
        strSSID = getIntent().getStringExtra("ssid");
        strPWD = getIntent().getStringExtra("pwd");

        loading = new LoadingDialog(ConnectDeviceWifiActivity.this, R.style.LoadingDialogStyle);
        loading.setCancelable(false);

        initUI();

        //网络OnChange监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myNetReceiver, intentFilter);
    }

    private void initUI() {
        m_tvNowWifi = findViewById(R.id.tvNowWifi);
        (findViewById(R.id.tvDelete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        (findViewById(R.id.tvTitleName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        (findViewById(R.id.tvConfig)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        // Shows the current network at start. The HI-LINK check itself runs only from the receiver
        // or from a later onResume.
        String ssid = SmartLinkActivity.getWIFISSID(this);
        m_tvNowWifi.setText("当前wifi:" + ssid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myNetReceiver);
        // Removes a pending scanRunnable so the loop stops calling sendUdpCommand once the
        // activity is gone.
        handler.removeCallbacks(scanRunnable);
    }

    public boolean isFirstShow = true;
    public boolean isShowActivity = false;

    @Override
    public void onPause() {
        super.onPause();
        isShowActivity = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume directly follows onCreate and skips the check. Later resumes, such as
        // returning from the Wi-Fi settings, check again because broadcasts were ignored while the
        // screen was paused.
        if (isFirstShow) {
            Log.e("onResume", "第一次显示，则不需要管!!!!");
            isFirstShow = false;
        } else {
            Log.e("onResume", "程序从后台唤醒,需要判断当前的wifi名称!!!!");
            checkWifiName();
        }
        // Set after the check, so broadcasts are handled again only while the screen is visible.
        if (!isShowActivity) {
            isShowActivity = true;
        }
    }
}
