/*
 * Lets the user confirm the SSID of the phone's current Wi-Fi network and enter its password, then
 * passes both as the "ssid" and "pwd" extras to ConnectDeviceWifiActivity and finishes. A
 * connectivity receiver is registered in onCreate and unregistered in onDestroy, and it keeps the
 * SSID label in step whenever the active network becomes Wi-Fi. An empty password does not block
 * the flow: a confirmation dialog leads to the same navigation. The screen also toggles password
 * visibility, hides the keyboard on background taps and links to the system Wi-Fi settings.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice.APConfig;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.demo.page.device.adddevice.SmartLinkActivity;
import com.aliyun.iot.ilop.demo.view.AreaAddWindowHint;
import com.aliyun.iot.ilop.demo.view.LoadingDialog;
import com.logic.HKang.R;

/**
 * 功能：AP Config方式的密码配置
 */
public class APConfigActivity extends AppCompatActivity {

    public TextView m_tvSSID;
    public EditText m_edPwd;
    public ImageView m_imgPwd;
    public Button m_btnConfig;
    public LinearLayout m_llParent;
    public boolean showPwd = false;
    /**
     * SSID and PWD are captured when the config button is clicked, and hintRegister's dialog
     * callback reads them later.
     */
    public String SSID;
    public String PWD;
    public LoadingDialog loadingDialog = null;
    public TextView m_tvChangeWifi;

    /**
     * Updates the SSID label only when the active network is Wi-Fi. Ethernet and mobile networks
     * only log and leave the label unchanged, and a null or unavailable network does nothing.
     */
    public BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                //网络可用
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.getConnectionInfo();
                        String ssid = SmartLinkActivity.getWIFISSID(APConfigActivity.this);
                        Log.e("网络监测","当前网络为wifi，ssid=" + ssid);
                        m_tvSSID.setText(ssid);
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        Log.e("网络监测","当前网络2G");
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.e("网络监测","当前网络3G");
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config);
        loadingDialog = new LoadingDialog(this,R.style.LoadingDialogStyle);
        loadingDialog.setCancelable(false);

        //初始化UI
        m_imgPwd = findViewById(R.id.imgPwdState);
        m_tvSSID = findViewById(R.id.tvSSID);
        m_edPwd = findViewById(R.id.edPwd);
        m_btnConfig = findViewById(R.id.tvConfig);
        m_llParent = findViewById(R.id.llParent);

        m_btnConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SSID is read from the label, so it is whatever getWifiSSid or the receiver
                // last wrote there, not a fresh lookup.
                SSID = m_tvSSID.getText().toString();
                PWD = m_edPwd.getText().toString();
                // An empty password only asks for confirmation, and the confirmed path passes the
                // same empty string on.
                if (PWD.equals("")) {
                    hintRegister("系统提示", "未输入路由器密码，是否继续配置？");
                } else {
                    Log.e("AKeyConfigActivity","开始配置！");
                    Intent intent = new Intent(APConfigActivity.this, ConnectDeviceWifiActivity.class);
                    intent.putExtra("ssid", SSID);
                    intent.putExtra("pwd", PWD);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from the next activity does not
                    // return here.
                    finish();
                }
            }
        });

        (findViewById(R.id.tvDelete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        (findViewById(R.id.llParent)).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard for the window that holds the tapped view.
                inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        (findViewById(R.id.imgPwdState)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPwd starts false, so the first tap reveals the text. Each tap swaps both the
                // transformation method and the matching icon.
                if (!showPwd) {
                    m_edPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPwd = true;
                    m_imgPwd.setImageResource(R.drawable.img_pwd_show);
                } else {
                    m_edPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPwd = false;
                    m_imgPwd.setImageResource(R.drawable.img_pwd_hide);
                }
            }
        });
        m_tvChangeWifi = findViewById(R.id.tvChangeWifi);
        // Html.fromHtml renders the label text underlined.
        m_tvChangeWifi.setText(Html.fromHtml("<u>更换WIFI</u>"));
        m_tvChangeWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi settings. After a network change, the connectivity
                // receiver rewrites the SSID label.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        //网络OnChange监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myNetReceiver,intentFilter);

        //获取SSID
        getWifiSSid();
    }

    /**
     * Runs once at creation to fill the label before any connectivity broadcast arrives, and also
     * shows the value in a toast.
     */
    private void getWifiSSid(){
        String ssid = SmartLinkActivity.getWIFISSID(this);
        Toast.makeText(this,"获取SSID：" + ssid,Toast.LENGTH_SHORT).show();
        m_tvSSID.setText(ssid);
    }

    /**
     * The title and content go to AreaAddWindowHint. Its confirm callback ignores its number
     * argument and repeats the navigation of the non-empty path, using the SSID and PWD fields set
     * by the click.
     */
    private void hintRegister(String title, String content) {
        AreaAddWindowHint dialog = new AreaAddWindowHint(this, R.style.dialog_style, title, new AreaAddWindowHint.PeriodListener() {
            @Override
            public void refreshListener(String number) {
                Intent intent = new Intent(APConfigActivity.this,ConnectDeviceWifiActivity.class);
                intent.putExtra("ssid",SSID);
                intent.putExtra("pwd",PWD);
                startActivity(intent);
                finish();
            }
        }, content);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate, because the receiver writes to this
        // activity's views and must not outlive it.
        unregisterReceiver(myNetReceiver);
    }
}
