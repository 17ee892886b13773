/*
 * Lets the user rename the current device. Save takes the edited text and the iotId stored in
 * preferences. When both are non-empty, it renames the matching device row in the app database on
 * a background thread and stores the text under modifyDeviceName. Cancel closes at once, and Save
 * closes after 500 ms whether or not anything was saved. The no-argument onClick only registers
 * the listeners that the View overload then handles.
 */
package logic.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.logic.HKang.R;

import java.util.List;

import logic.bean.DeviceDataBean;
import logic.utils.SPUtils;
import logic.utils.lgUtil;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 修改设备名称页面
 *
 */
public class ModifyDeviceNameActivity extends AppCompatActivity implements View.OnClickListener{
    public TextView  myModifyDeviceCancelTx, myModifyDeviceTipTx,
            myModifyDeviceSaveTx, myModifyDeviceTitleTx;
    public EditText myModifyDeviceEditTex;
    public float screenWidth = 0f, screenHeight = 0f;
    public static final float IndSl = 0.01f;
    public static final float TVHSl = 0.07f;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_device_name);
        initView();
        lgSetLayout();
        onClick();
    }

    private void initView() {
        myModifyDeviceEditTex = findViewById(R.id.myModifyDeviceEditTex);
        myModifyDeviceTipTx = findViewById(R.id.myModifyDeviceTipTx);
        myModifyDeviceSaveTx = findViewById(R.id.myModifyDeviceSaveTx);
        myModifyDeviceCancelTx = findViewById(R.id.myModifyDeviceCancelTx);
        myModifyDeviceTitleTx = findViewById(R.id.myModifyDeviceTitleTx);
    }

    private void lgSetLayout() {
        DisplayMetrics display = getResources().getDisplayMetrics();
        int ori = getRequestedOrientation();
        boolean isPort = (ori== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(isPort){
            lgSetLayoutPort(display);
        }
        else{
            lgSetLayoutLand(display);
        }
    }

    //设置横屏界面布局
    private void lgSetLayoutLand(DisplayMetrics display){
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        float indicatorSize = Math.min(screenHeight / 8, 150);
        lgSetLayoutPort(display);
    }

    private void lgSetLayoutPort(DisplayMetrics display) {
        boolean isNotchScreen = lgUtil.isNotchScreen(this);
        int statusBarHeight = lgUtil.getBarHeight(this);
        screenWidth = display.widthPixels;
        // The worked numbers below assume a 1080x1920 display.
        screenHeight = display.heightPixels + 0;
        // margin is 2% of the height: the Save button's right
        // margin and the gap under the edit field.
        float margin = (screenHeight * 0.02f);
        float orignY = (screenHeight * 0.06f);
        // Cancel and Save are each 12% of width wide (129.6) and share one line at 6% of height
        // (115.2).
        float extraWide = (screenWidth * 0.12f);
        float mynameWide = (screenWidth * 0.8f);
        lgUtil.setViewFLayout(screenWidth * 0.04f, orignY, extraWide, WRAP_CONTENT, myModifyDeviceCancelTx);
        // Save stops margin short of the right edge: x = 1080 - 129.6 - 38.4 = 912.
        lgUtil.setViewFLayout(screenWidth - extraWide - margin, orignY , extraWide, WRAP_CONTENT, myModifyDeviceSaveTx);
        // The title, field and tip share an 80% width (864), centred at x 108.
        lgUtil.setViewFLayout((screenWidth - mynameWide)/2, orignY , mynameWide, WRAP_CONTENT, myModifyDeviceTitleTx);
        lgUtil.setViewFLayout((screenWidth - mynameWide)/2, screenHeight * 0.12f , mynameWide, 0.06f*screenHeight, myModifyDeviceEditTex);
        // Tip y = field top 230.4 + field height 115.2 + margin 38.4 = 384.
        lgUtil.setViewFLayout((screenWidth - mynameWide)/2, screenHeight * 0.12f + (0.06f*screenHeight + margin) , mynameWide, WRAP_CONTENT, myModifyDeviceTipTx);
        // Sizes are raw pixels taken from height: tip 28.8, buttons and title 48, and field text
        // 80% of that (38.4).
        float textSize = 0.015f*screenHeight;
        myModifyDeviceTipTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textSize = 0.025f * screenHeight;
        myModifyDeviceCancelTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        myModifyDeviceSaveTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        myModifyDeviceTitleTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        myModifyDeviceEditTex.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize*0.8f);
    }

    private void onClick() { myModifyDeviceSaveTx.setOnClickListener(this);
        myModifyDeviceCancelTx.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.myModifyDeviceSaveTx:
                // Read on the UI thread and kept final so the worker thread can use it.
                final String text = myModifyDeviceEditTex.getText().toString();
                // The device id comes from preferences, and a missing entry gives an empty string,
                // which skips the save.
                final String iotId = (String) SPUtils.get(this, "iotId", "");
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(iotId)) {
                    new Thread() {
                        @Override
                        public void run() {
                            // Off the UI thread, only the first row whose iotId matches is renamed
                            // and written back. With no match, nothing is written.
                            List<DeviceDataBean> beans = MyApplication.myDataBase.getUserInfo().queryAllInfo();
                            for (int i = 0; i < beans.size(); i++) {
                                if (iotId.equals(beans.get(i).getIotId())) {
                                    beans.get(i).setProductName(text);
                                    MyApplication.myDataBase.getUserInfo().updateDeviceInfo(beans.get(i));
                                    break;
                                }
                            }
                        }
                    }.start();
                    // Stored right after the thread starts, without waiting for the database
                    // write.
                    SPUtils.put(ModifyDeviceNameActivity.this, "modifyDeviceName", text);
                }
                // A fixed 500 ms delay on the UI thread that does not wait for the worker thread,
                // and it also runs when nothing was saved.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },500);
                break;
            case R.id.myModifyDeviceCancelTx:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
