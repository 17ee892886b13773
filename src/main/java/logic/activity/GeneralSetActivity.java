/*
 * Settings screen that stacks rounded rows, sized as fractions of the screen, and handles sign-out
 * and account removal. onCreate runs the view lookup, then the layout, then the listener wiring,
 * because the later steps use the fields the lookup fills. Tapping a row opens another screen,
 * shows a message, or shows or hides an in-page panel or sheet. Account removal sends an HTTPS
 * request through the IoT API client. When the reply code is OK, the callback posts a message to
 * mHanlder, which logs out and, if that succeeds, closes the main page and returns to
 * StartActivity.
 */
package logic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.page.main.StartActivity;
import com.logic.HKang.R;

import java.net.HttpURLConnection;
import java.util.HashMap;

import logic.myview.FilletFrameLayout;
import logic.utils.lgUtil;

/**
 * 通用设置页面
 */
public class GeneralSetActivity extends AppCompatActivity implements View.OnClickListener {

    public static final float IndSl = 0.01f;//缩进距
    public static final float TVHSl = 0.07f;//标题栏高度比
    public ImageView back,licenceBack;
    public FilletFrameLayout notify_fl,modifyPhone_fl,updateVersion_fl,feedback_fl,about_fl,modifyPwd_fl;
    public TextView notify_tv,modifyPhone_tv,updateVersion_tv,feedback_tv,about_tv,title,modifyPwd_tv,myExitLoginTv;
    public ImageView licence;
    /**
     * True while licence_fl is visible. The about row sets it; the licence back button and the
     * back key clear it. onKeyDown reads it to choose between hiding the panel and finishing the
     * page.
     */
    public boolean isLincense = false;
    public boolean isModify = false;//是否修改了账户信息
    public float screenWidth = 0;
    public float screenHeight = 0;
    public Animation mAnimation1;
    public Animation mAnimation2;
    public Animation mAnimation3;
    public ImageView notify_next,modifyPhone_next,updateVersion_next,feedback_next,about_next,modifyPwd_next;
    /**
     * Starts false, so the first tap on notify_next shows the open image. It only decides which
     * image the icon shows.
     */
    public boolean isOpenNote = false;//是否打开通知

    public FilletFrameLayout myCancelAnAccountFl,myExitItemFl, myExitFl;
    public ImageView myExitLoginIv,myCancelAnAccountIv;
    public TextView myCancelAnAccountTv,myExitCancel, myExitConfirm;
    public FrameLayout myExitRootFl;
    public View line1;
    /**
     * The 'what' value that cancelAccount's response callback posts. mHanlder acts on this value
     * and ignores any other.
     */
    public static final int CANCELACCOUNTSUCCESS = 0x111;
    /**
     * Combined in cancelAccount with the HTTPS scheme, API version 1.0.6 and the iotAuth
     * authorization type.
     */
    public static final String UNREGISTERPATH = "/account/unregister";//注销

    @SuppressLint("HandlerLeak")
    public Handler mHanlder = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == CANCELACCOUNTSUCCESS){
                Log.e("注销 onResponse", "CANCELACCOUNTSUCCESS ");
                Toast.makeText(GeneralSetActivity.this, "您的账号已注销", Toast.LENGTH_SHORT).show();
                // Logout starts only after the server has answered the removal request with code
                // 200. If logout fails, only a log line is written and this page stays open.
                LoginBusiness.logout(new ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        // Order matters: the main page held in the weak reference is finished
                        // (when the system has not cleared it, or never made it in this process),
                        // StartActivity is started, then this page finishes. Neither the main page
                        // nor settings is left on the back stack.
                        Intent intent = new Intent(GeneralSetActivity.this, StartActivity.class);
                        Activity main = MyMainActivity.mainActivityWeakReference == null ? null : MyMainActivity.mainActivityWeakReference.get();
                        if (main != null) main.finish();
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onLogoutFailed(int code, String error) {
                        Log.i("退出", "登出失败");
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_set);
        initView();
        lgSetLayout();
        onclick();
    }

    /**
     * 控件实例化
     */
    private void initView(){
        back = findViewById(R.id.general_back);
        licenceBack = findViewById(R.id.general_licence_back);
        notify_fl = findViewById(R.id.general_notify_fl);
        modifyPhone_fl = findViewById(R.id.general_modifyPhone_fl);
        modifyPwd_fl = findViewById(R.id.general_modifyPwd_fl);//修改密码
        updateVersion_fl = findViewById(R.id.general_updateVersion_fl);
        feedback_fl = findViewById(R.id.general_feedback_fl);
        about_fl = findViewById(R.id.general_about_fl);
        // licence_fl is declared further down, next to onKeyDown.
        licence_fl = findViewById(R.id.general_licence_fl);

        notify_tv = findViewById(R.id.general_notify_tv);
        modifyPhone_tv  = findViewById(R.id.general_modifyPhone_tv);
        updateVersion_tv  =findViewById(R.id.general_updateVersion_tv);
        feedback_tv  =findViewById(R.id.general_feedback_tv);
        about_tv  =findViewById(R.id.general_about_tv);
        title = findViewById(R.id.general_titleTv);
        modifyPwd_tv  =findViewById(R.id.general_modifyPwd_tv);//修改密码

        licence= findViewById(R.id.general_licence);

        notify_next = findViewById(R.id.general_notify_iv);
        modifyPhone_next = findViewById(R.id.general_modifyPhone_next);
        updateVersion_next = findViewById(R.id.general_updateVersion_next);
        feedback_next = findViewById(R.id.general_feedback_next);
        about_next = findViewById(R.id.general_about_next);
        modifyPwd_next = findViewById(R.id.general_modifyPwd_next);//修改密码

        myExitItemFl = findViewById(R.id.myExitLoginFl);
        myExitLoginIv = findViewById(R.id.myExitLoginIv);
        myExitLoginTv = findViewById(R.id.myExitLoginTv);
        myExitCancel = findViewById(R.id.myExitCancelTv);
        myExitConfirm = findViewById(R.id.myExitConfirmTv);
        myExitFl = findViewById(R.id.myExitFl);
        myExitRootFl = findViewById(R.id.myExitRootFl);
        line1 = findViewById(R.id.myExitLine1);

        myCancelAnAccountFl = findViewById(R.id.myCancelAnAccountFl);
        myCancelAnAccountIv = findViewById(R.id.myCancelAnAccountIv);
        myCancelAnAccountTv = findViewById(R.id.myCancelAnAccountTv);

    }

    /**
     * 设置控件布局
     */
    private void lgSetLayout(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only an explicit portrait request takes the portrait branch. Any other requested
        // orientation goes to the landscape method, which delegates back to the portrait layout,
        // so both paths end with the same geometry.
        boolean isPort = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ;
        if (isPort)lgSetLayoutPort(dm);
        else lgSetLayoutLand(dm);
    }

    /**
     * 设置横屏控件布局
     * @param dm 屏幕属性
     */
    private void lgSetLayoutLand(DisplayMetrics dm){
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        float max = Math.min(screenHeight / 8f,150);
        // The portrait method recomputes screenWidth and screenHeight from the same metrics, so
        // the values set above are overwritten.
        lgSetLayoutPort(dm);
    }

    /**
     * 设置竖屏控件布局
     * @param dm 屏幕属性
     */
    private void lgSetLayoutPort(DisplayMetrics dm){

        boolean isNotchScreen = lgUtil.isNotchScreen(this);
        int barHeight = lgUtil.getBarHeight(this);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels+ (isNotchScreen? 0 : 0);

        /*标题*/
        float w = 0.052f*screenWidth,backRatio = 1.7428571f;//返回键宽和宽高比
        float lt = 0.10f*screenWidth, tp = 0.03f*screenHeight;/*返回键左上角*/
        lgUtil.setViewFLayout(lt, tp, w, w * backRatio, back);
        lgUtil.setViewFLayout(lt, tp, w, w * backRatio, licenceBack);
        /*返回键位置设置*/
        w = 0.3f*screenWidth;
        lt = (screenWidth - w) / 2f;
        tp = 0.12f*screenHeight;
        float wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
        lgUtil.setViewFLayout(lt, tp, w, wrapContent, title);
        /*标题栏位置设置*/
        float itemFlH = 0.08F * screenHeight;
        float itemFlU = 0.2F * screenHeight;
        float itemFlW = 0.9F * screenWidth;
        float itemFlL = (screenWidth - itemFlW) / 2F;
        float tvMarginStart = 0.1105F * itemFlW;
        float tvU = (itemFlH - 0.8F * itemFlH) / 2f;
        float tvH = 0.8F * itemFlH;
        // Icons are half the row height, 76.8 px on a 1920 px tall screen. The notification switch
        // is about 1.81 times wider than it is tall; the arrows are square.
        float ivH = 0.5F * itemFlH;
        float ivU = (itemFlH - ivH) / 2f;
        float ivW = 1.8108108F * ivH;
        float distance = 0.003F * screenHeight;

        /*右侧图标靠右对齐设置*/
        float ivL = itemFlW - ivW - 4 * distance;
        float arrowL = itemFlW - ivH - distance;
        // tempU holds the vertical offset of the next row from itemFlU; DU is one row height plus
        // one small gap.
        float tempU = 0, DU = itemFlH + distance;

        // Each row is placed at the current offset, and tempU then advances, so the rows stack in
        // the order of these calls.
        lgUtil.setViewFLayout(itemFlL, itemFlU + tempU, itemFlW, itemFlH, notify_fl);
        tempU += DU;
        lgUtil.setViewFLayout(tvMarginStart, tvU, wrapContent, tvH, notify_tv);
        lgUtil.setViewFLayout(ivL, ivU, ivW, ivH, notify_next);

        lgUtil.setViewFLayout(itemFlL, itemFlU + tempU, itemFlW, itemFlH, modifyPhone_fl);
        tempU += DU;
        lgUtil.setViewFLayout(tvMarginStart, tvU, wrapContent, tvH, modifyPhone_tv);
        lgUtil.setViewFLayout(arrowL, ivU, ivH, ivH, modifyPhone_next);

        lgUtil.setViewFLayout(itemFlL, itemFlU + tempU, itemFlW, itemFlH, modifyPwd_fl);
        // After the password row, tempU advances by three gaps instead of one, which leaves a
        // wider space before the version row.
        tempU += (itemFlH+distance*3);
        lgUtil.setViewFLayout(tvMarginStart, tvU, wrapContent, tvH, modifyPwd_tv);
        lgUtil.setViewFLayout(arrowL, ivU, ivH, ivH, modifyPwd_next);

        lgUtil.setViewFLayout(itemFlL, itemFlU + tempU, itemFlW, itemFlH, updateVersion_fl);
        tempU += DU;
        lgUtil.setViewFLayout(tvMarginStart, tvU, wrapContent, tvH, updateVersion_tv);
        lgUtil.setViewFLayout(arrowL, ivU, ivH, ivH, updateVersion_next);

        lgUtil.setViewFLayout(itemFlL, itemFlU + tempU, itemFlW, itemFlH, feedback_fl);
        tempU += DU;
        lgUtil.setViewFLayout(tvMarginStart, tvU, wrapContent, tvH, feedback_tv);
        lgUtil.setViewFLayout(arrowL, ivU, ivH, ivH, feedback_next);

        lgUtil.setViewFLayout(itemFlL, itemFlU + tempU, itemFlW, itemFlH, about_fl);
        tempU += DU;
        lgUtil.setViewFLayout(tvMarginStart, tvU, wrapContent, tvH, about_tv);
        lgUtil.setViewFLayout(arrowL, ivU, ivH, ivH, about_next);

        // tempU is not advanced after the sign-out row; the account removal row below adds DU
        // inline instead, so it sits one step lower.
        lgUtil.setViewFLayout(itemFlL, itemFlU + tempU, itemFlW, itemFlH, myExitItemFl);
        lgUtil.setViewFLayout(tvMarginStart, tvU, wrapContent, tvH, myExitLoginTv);
        lgUtil.setViewFLayout(arrowL, ivU, ivH, ivH, myExitLoginIv);

        lgUtil.setViewFLayout(itemFlL, itemFlU + tempU + DU, itemFlW, itemFlH, myCancelAnAccountFl);
        lgUtil.setViewFLayout(tvMarginStart, tvU, wrapContent, tvH, myCancelAnAccountTv);
        lgUtil.setViewFLayout(arrowL, ivU, ivH, ivH, myCancelAnAccountIv);

        /*退出栏*/
        float myExitFlH = 0.2f * screenHeight;
        float myExitBtnTvH = 0.5f * myExitFlH;
        float myExitLineH = 0.0007f * screenHeight;
        float myExitFlU = screenHeight - 5f*myExitFlH /4f;
        float myExitTvU = 0;
        float myExitFlW = screenWidth;
        float myExitTvW = screenWidth;
        // MATCH_PARENT, so the line spans the sheet.
        float myExitLinew = ViewGroup.LayoutParams.MATCH_PARENT;
        lgUtil.setViewFLayout(0, myExitFlU, myExitFlW, myExitFlH, myExitFl);
        lgUtil.setViewFLayout(0, 0, myExitTvW, myExitBtnTvH, myExitConfirm);

        // Each button takes half the sheet. The divider and the cancel button both start one
        // button height plus one line thickness below the top of the sheet.
        myExitTvU += myExitBtnTvH + myExitLineH;
        lgUtil.setViewFLayout(0, myExitTvU, myExitLinew, myExitLineH, line1);
        lgUtil.setViewFLayout(0, myExitTvU, myExitTvW, myExitBtnTvH, myExitCancel);

        // The title text is a fifth of the title width, and row text is a quarter of the row
        // height, 38.4 px on a 1920 px tall screen. myCancelAnAccountTv is not resized here.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, w / 5f);
        float itemTextSize = itemFlH / 4;
        notify_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        modifyPhone_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        modifyPwd_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        updateVersion_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        feedback_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        about_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        myExitLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        // The corner radius is a tenth of the row height, about 15.4 px on a 1920 px tall screen.
        float radius = itemFlH / 10f;
        notify_fl.setRadius(radius);
        modifyPhone_fl.setRadius(radius);
        modifyPwd_fl.setRadius(radius);//修改密码
        updateVersion_fl.setRadius(radius);
        feedback_fl.setRadius(radius);
        about_fl.setRadius(radius);
        myExitItemFl.setRadius(radius);
        myCancelAnAccountFl.setRadius(radius);
    }

    /**
     * 设置点击事件
     */
    private void onclick(){
        // notify_next, not notify_fl, receives the clicks, so only the icon toggles notifications.
        myCancelAnAccountFl.setOnClickListener(this);
        myExitItemFl.setOnClickListener(this);
        back.setOnClickListener(this);
        notify_next.setOnClickListener(this);
        modifyPhone_fl.setOnClickListener(this);
        modifyPwd_fl.setOnClickListener(this);//修改密码
        updateVersion_fl.setOnClickListener(this);
        feedback_fl.setOnClickListener(this);
        about_fl.setOnClickListener(this);
        licenceBack.setOnClickListener(this);
        myExitConfirm.setOnClickListener(this);
        myExitCancel.setOnClickListener(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        // Each of the twelve views registered in onclick has its own case here.
        switch (v.getId()){
            case R.id.general_notify_iv:
                // Flips the flag first, then shows the image that matches its new value.
                isOpenNote = !isOpenNote;
                if (isOpenNote) notify_next.setImageResource(R.mipmap.set_notify_open);
                else notify_next.setImageResource(R.mipmap.set_notify_close);

                break;
            case R.id.general_updateVersion_fl:
                // Shows the same message on every tap; no request is made.
                Toast.makeText(this,"当前版本已为最新版本",Toast.LENGTH_SHORT).show();
                break;
            case R.id.general_licence_back:
                isLincense = false;
                licence_fl.setVisibility(View.GONE);
                break;
            case R.id.general_about_fl:
                // Sets isLincense together with showing the panel, so the back key hides the panel
                // instead of finishing the page.
                isLincense = true;
                licence_fl.setVisibility(View.VISIBLE);
                break;
            case R.id.general_back:
                finish();
                break;
            case R.id.general_feedback_fl://反馈
                startActivity(new Intent(GeneralSetActivity.this,FeedBackActivity.class));
                break;
            case R.id.general_modifyPhone_fl:
                startActivity(new Intent(GeneralSetActivity.this,ModifyPhoneActivity.class));
                break;
            case R.id.general_modifyPwd_fl:
                startActivity(new Intent(GeneralSetActivity.this,ModifyPasswordActivity.class));
                break;
            case R.id.myExitLoginFl:
                // Only shows the confirmation sheet; logout waits for the confirm button.
                myExitRootFl.setVisibility(View.VISIBLE);
                break;
            case R.id.myExitCancelTv:
                myExitRootFl.setVisibility(View.GONE);
                break;
            case R.id.myExitConfirmTv:
                // On success, runs the same cleanup as mHanlder: close the main page, start
                // StartActivity, then finish. On failure, shows the error code in a Toast and
                // leaves the sheet visible.
                LoginBusiness.logout(new ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        Toast.makeText(GeneralSetActivity.this,"退出成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(GeneralSetActivity.this, StartActivity.class);
                        Activity main = MyMainActivity.mainActivityWeakReference == null ? null : MyMainActivity.mainActivityWeakReference.get();
                        if (main != null) main.finish();
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onLogoutFailed(int code, String error) {
                        Toast.makeText(GeneralSetActivity.this,"退出失败"+code,Toast.LENGTH_SHORT).show();
                        Log.i("退出", "登出失败");
                    }
                });
                break;
            case R.id.myCancelAnAccountFl:
                // The request goes out on this tap, and its result arrives later in
                // cancelAccount's callback.
                cancelAccount();
                break;
            default:
                break;
        }

    }

    /**
     * The licence panel. It is looked up in initView and shown or hidden by the about row, the
     * licence back button and the back key.
     */
    public FilletFrameLayout licence_fl;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (isLincense){
                isLincense = false;
                licence_fl.setVisibility(View.GONE);
            }else finish();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 注销账号
     */
    public void cancelAccount(){
        // The params map stays empty, so the request carries no fields of its own beyond the path,
        // version and iotAuth authorization type set below.
        final HashMap<String, Object> map = new HashMap<>();

        // 构造IoTRequest对象
        final IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath(UNREGISTERPATH)
                .setApiVersion("1.0.6")
                .setAuthType("iotAuth")
                .setParams(map)
                .build();
        // send returns at once; the reply arrives in one of the two callbacks. onFailure handles
        // requests that end in an exception and only logs, so the user sees no message then.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
                Log.e("出现异常", "onFailure "+e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                Log.e("注销 onResponse", "code "+code + " send response*** " + ioTResponse.getMessage());
                // Only code 200 counts as success. The message is posted to mHanlder, so the Toast
                // and logout run on the thread that owns the handler. Any other code only writes a
                // log line.
                if(HttpURLConnection.HTTP_OK == code){
                    // 处理业务结果
                    Log.e("注销 onResponse", "code "+code + " send response8888*** " + ioTResponse.getMessage());
                    mHanlder.sendEmptyMessage(CANCELACCOUNTSUCCESS);//注销账户
                }else {
                    // 错误处理
                    Log.e("onResponse", "onFailure  " + ioTResponse.getMessage()+"  localizedMsg  "+ioTResponse.getLocalizedMsg());
                }
            }
        });

    }
}
