/*
 * Runs the first-launch consent screen. onCreate sizes and places the message, title and two image
 * buttons in proportion to the screen's pixel size. Agree saves the consent flag, runs application
 * initialization in the main process only, then either opens PermissionsActivity for missing
 * permissions or goes on to StartActivity. onActivityResult and onResume also forward to
 * StartActivity: the first once the permission screen answers, the second on every resume after
 * consent has been saved.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.ilop.demo.page.main.StartActivity;
import com.logic.HKang.R;

import logic.activity.MyApplication;
import logic.utils.SPUtils;
import logic.utils.lgUtil;

public class FirstActivity extends AActivity {
    /**
     * Created in onCreate, before any listener or onResume can read it. The Agree handler reaches
     * it through getPermissionsChecker, and onResume uses it only for logging.
     */
    public PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Passed to PermissionsActivity and compared in onActivityResult. A result with any other
     * request code falls into the forwarding branch there.
     */
    public static final int REQUEST_CODE = 0; // 请求码

    // 所需的全部权限
    @SuppressLint("InlinedApi")
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Screen height and width in pixels, filled in onCreate. Every size and position below is
     * derived from these two values.
     */
    public int Vy;
    public int Vx;
    public ImageView agree,disagree;

    public TextView popupTitle,popupTx;
    public ScrollView scrollView;
    public FrameLayout firstFl;
    /**
     * Colours, enlarges by 1.5 times and underlines characters 10 to 17 (the end index 18 is
     * exclusive), then shows the result in popupTx. Empty text leaves popupTx unchanged.
     */
    private void setTextStyle(String text){
        if (!text.equals("")){
            SpannableString spanString = new SpannableString(text);
            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.green));
            spanString.setSpan(span1, 10, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan span2 = new RelativeSizeSpan(1.5f);
            spanString.setSpan(span2, 10, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            UnderlineSpan span3 = new UnderlineSpan();
            spanString.setSpan(span3, 10, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
            popupTx.setText(spanString);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        agree=findViewById(R.id.mainAgree);
        disagree=findViewById(R.id.mainDisagree);
        scrollView=findViewById(R.id.mainScrollView);
        popupTitle=findViewById(R.id.mainMsgtextTitle);
        popupTx=findViewById(R.id.mainMsgtext);
        firstFl=findViewById(R.id.firstFl);
        mPermissionsChecker = new PermissionsChecker(this);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        Vy=dm.heightPixels;
        Vx=dm.widthPixels;
        int topMargin,msgWidth,msgHeight,msgMargin;
        float textMargin;
        // Example for a 1080x1920 screen: msgWidth 810, msgHeight 1344, and left (1080-810)/2 =
        // 135, so the message block is centred horizontally.
        msgWidth = (int) (Vx*0.75f);
        msgHeight = (int) (Vy*0.7f);
        int left = (Vx-msgWidth)/2;
        // Sizes are given in pixels, so they follow screen height rather than density. At 1920 px
        // high the body text is 34.56 px and the title is 51.84 px.
        float smallTextSize=Vy*0.018f;
        float textBigSize=smallTextSize*1.5f;
        popupTx.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
        popupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,textBigSize);//标题
        msgMargin = (Vx-msgWidth)/2;//信息模块边距
        topMargin = (int) (Vy*0.08f);//信息模块上边距
        lgUtil.setViewFLayout(1.0f*left,topMargin,1.0f*msgWidth,msgHeight,scrollView);
        textMargin = (int) (Vy*0.035f);//标题上边距
        lgUtil.setViewFLayout(1.0f*left,textMargin,1.0f*msgWidth,-2.0f,popupTitle);
        lgUtil.setViewFLayout(0.0f*left,1.0f*textBigSize,1.0f*msgWidth,-2.0f,popupTx);
        //        按钮
        textMargin = Vy*0.85f;//按钮上边距
        // At 1080x1920 the buttons are 283.5 px wide and 136.5 px high. They sit at top 1632, with
        // Agree at x 216 and Disagree 354.375 further right, at x 570.375.
        float buttonWidth = 1.0f*msgWidth*0.35f;//同意按钮1
        float buttonLeft = 1.0f*Vx*0.2f;//同意按钮3
        float buttonMargin = (buttonWidth*5.0f)/4.0f;//按钮间距
        lgUtil.setViewFLayout(buttonLeft,textMargin,buttonWidth,0.48165137f*buttonWidth,agree);
        lgUtil.setViewFLayout(buttonLeft+buttonMargin,textMargin,buttonWidth,0.48165137f*buttonWidth,disagree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved before the process check, so it persists even when the handler
                // returns early below.
                SPUtils.put(FirstActivity.this,"isFirstCome",false);
                MyApplication.isFistCome=false;
                String packageName = FirstActivity.this.getPackageName();
                String processName = ThreadTools.getProcessName(FirstActivity.this,
                        Process.myPid());
                // Outside the main process, the handler stops after saving the flag, with no
                // initialization and no navigation.
                if (!packageName.equals(processName)) {
                    return;
                }
                // The bundle name is set before MyApplication.onInit runs.
                ConfigManager.getInstance().setBundleName("com.aliyun.iot.demo");
                MyApplication.onInit(AApplication.getInstance());
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                if (Build.VERSION.SDK_INT >= 24) {
                    builder.detectFileUriExposure();
                }
                // 缺少权限时, 进入权限配置页面
                if (getPermissionsChecker(FirstActivity.this).lacksPermissions(REQUIRED_PERMISSIONS)) {
                    requestPermissions(FirstActivity.this);
                } else {
                    Log.e("First","FirstActivity  lail");
                    startActivity(new Intent(FirstActivity.this, StartActivity.class));
                    finish();
                }
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining saves nothing, so the stored flag stays true and the consent screen
                // shows again on the next launch.
                finish();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity finishes without forwarding only when both the request code is 0 and the
        // result is PERMISSIONS_DENIED. Any other combination, such as a granted result, opens
        // StartActivity.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        } else {
            Log.e("onActivityResult","onActivityResult  有权限");
            startActivity(new Intent(FirstActivity.this, StartActivity.class));
            finish();
        }
    }
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, REQUIRED_PERMISSIONS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag defaults to true, so the consent screen shows until Agree saves false; after
        // that this activity forwards straight to StartActivity, unless onActivityResult has
        // already decided the permission screen's answer and finished it.
        MyApplication.isFistCome=(Boolean) SPUtils.get(this,"isFirstCome",true);
        Log.e("onresum First","onresum FirstActivity  lail "+MyApplication.isFistCome+"per "+!mPermissionsChecker.lacksPermissions(REQUIRED_PERMISSIONS));
        if (MyApplication.isFistCome){
            firstFl.setVisibility(View.VISIBLE);
        }else if (!isFinishing()) {
            firstFl.setVisibility(View.GONE);
            startActivity(new Intent(FirstActivity.this, StartActivity.class));
            finish();
        }
    }
    /**
     * Static helpers that route to the given instance's private launcher and to its checker field.
     * The Agree listener calls both.
     */
    public static void requestPermissions(FirstActivity activity) {
        activity.startPermissionsActivity();
    }
    public static PermissionsChecker getPermissionsChecker(FirstActivity activity) {
        return activity.mPermissionsChecker;
    }
}
