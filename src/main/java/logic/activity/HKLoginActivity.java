/*
 * Login screen built on the account SDK's LoginActivity. getLayoutName gives the parent the layout
 * name, and after super.onCreate this class looks up the views, positions them as fractions of the
 * screen size and wires three text buttons. The register and forgot-password buttons both open
 * HKRegiserActivity, which tells them apart by the REGISTERING extra, 1 or 2. The login button
 * opens SearchDeviceActivity. onCreate also sets this class as the login adapter's default login
 * class.
 */
package logic.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;
import com.logic.HKang.R;

import logic.utils.lgUtil;

/**
 * 登录页面
 */
public class HKLoginActivity extends LoginActivity implements View.OnClickListener {

    public static final float IndSl = 0.01f;//缩进距
    public static final float TVHSl = 0.07f;//标题栏高度比
    public ImageView logo, lock, user, pwdVisible,welcome;
    public FrameLayout account_ll, password_ll,login_ll;
    public EditText phoneNumEt, passwordEt;
    public TextView register, forgetPwd, login;
    public float screenWidth = 0;
    public float screenHeight = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        lgSetLayout();
        onclick();

        //修改LOGIN_CLASS为自定义的登录类路径
        ((OALoginAdapter)LoginBusiness.getLoginAdapter()).setDefaultLoginClass(HKLoginActivity.class);
    }

    /**
     * 控件实例化
     */
    private void initView(){
        login_ll = findViewById(R.id.login_LL);//整体显示框

        welcome = findViewById(R.id.login_welcome);
        logo = findViewById(R.id.login_logo);
        lock = findViewById(R.id.login_lock);
        user = findViewById(R.id.login_user);
        pwdVisible = findViewById(R.id.login_visible);//显示/隐藏密码

        account_ll = findViewById(R.id.login_acount_LL);//账号显示框
        password_ll = findViewById(R.id.login_password_LL);//密码显示框
        phoneNumEt = findViewById(R.id.login_inputphoneNumEt);
        passwordEt = findViewById(R.id.login_passwordEt);

        register = findViewById(R.id.login_register);//注册
        forgetPwd = findViewById(R.id.login_forgetPWD);//忘记密码
        login = findViewById(R.id.login_login);
    }

    /**
     * 设置控件布局
     */
    private void lgSetLayout(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // As on the settings page, only an explicit portrait request takes the portrait branch,
        // and the landscape method delegates back to the same portrait layout.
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

        // The logo is 24.25% of the screen width, its height is about 0.371 of its width, it is
        // centred, and its top is at 16.6% of the height. On 1080 x 1920 it is about 262 x 97 px
        // at (409, 319).
        float LGWw = 0.2425f*screenWidth;//logo verW
        float LGWh = LGWw*0.37096774193f;//logo verH
        float LGWu = 0.166f*screenHeight; //logo verU
        float LGWl = (screenWidth-LGWw) / 2f;//logo verL

        float WVWw = 0.3148f*screenWidth;//verw
        float WVWh = WVWw*0.3573201f;//verh
        // Each block sits 9% of the screen height below the one before it: welcome, then the
        // account box, then the password box. Register and forgot-password then sit 1.2 box
        // heights below the password box.
        float WVWu = LGWu+ 0.09f*screenHeight; //verU
        float WVWl = 0.21359f*screenWidth;//verL

        float ACEDLL_Wh = 0.064f*screenHeight;//account & passord  显示框 height

        float ACEDLL_Ww = 0.65f*screenWidth;//account & password width
        float ACEDLL_Wu = WVWu+ 0.09f*screenHeight;//account U
        float PWLL_Wu = ACEDLL_Wu+ 0.09f*screenHeight;//password U
        float ACEDLL_Wl = (screenWidth - ACEDLL_Ww) / 2.f;

        // Icons are square, a tenth of the box width, centred vertically and inset 2% of the box
        // width. On 1080 px the box is 702 px wide, so the icons are 70.2 px and inset 14.04 px.
        float ACPDDD_Ww = 0.1f*ACEDLL_Ww;//account password pwdVisible locl
        float ACPDDD_Wu = (ACEDLL_Wh - ACPDDD_Ww) / 2.f;//account password pwdVisible locl
        float ACPDDD_Wl = 0.02f*ACEDLL_Ww;//account password pwdVisible locl

        // Text fields start 1.1 icon widths right of the icon's inset, so typed text begins just
        // past the icon.
        float ACET_Ww = 1.1f*ACPDDD_Ww;//inputphoneNum password ET left
        float ACET_Wu = 0;
        float LR_Wu = PWLL_Wu+ 1.2f*ACEDLL_Wh;//register forgetPWD U
        float WRAPCONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The login box is 8% of the screen height tall and about 4.48 times as wide, centred,
        // with its top at 62.7% of the height. On 1920 px that gives 153.6 x 687.6 px at y 1203.8.
        float LO_Wh = 0.08f * screenHeight;
        float LO_Ww = 4.476744f * LO_Wh;
        float LO_Wu = 0.627f*screenHeight;
        float LO_Wl = (screenWidth - LO_Ww) / 2f;
        lgUtil.setViewFLayout(LO_Wl, LO_Wu, LO_Ww, LO_Wh, login_ll);

        float LOINT_Wh = 0.5f * LO_Wh;
        // The login text fills half the box height, and its top sits a third of the leftover space
        // down, 25.6 px of 76.8 px on a 1920 px tall screen, so it is slightly above centre.
        float LOINT_Wu = (LO_Wh - LOINT_Wh) /3;
        lgUtil.setViewFLayout(0, LOINT_Wu, LO_Ww, LOINT_Wh, login);

        /*************控件尺寸设置************/
        lgUtil.setViewFLayout(LGWl, LGWu, LGWw, LGWh, logo);
        lgUtil.setViewFLayout(WVWl,WVWu,WVWw,WVWh,welcome);
        lgUtil.setViewFLayout(ACEDLL_Wl,ACEDLL_Wu,ACEDLL_Ww,ACEDLL_Wh, account_ll);
        lgUtil.setViewFLayout(ACEDLL_Wl,PWLL_Wu,ACEDLL_Ww,ACEDLL_Wh, password_ll);

        lgUtil.setViewFLayout(ACPDDD_Wl,ACPDDD_Wu,ACPDDD_Ww,ACPDDD_Ww,lock);
        lgUtil.setViewFLayout(ACPDDD_Wl,ACPDDD_Wu,ACPDDD_Ww,ACPDDD_Ww,user);


        lgUtil.setViewFLayout(ACPDDD_Wl+ACET_Ww, ACET_Wu,ACEDLL_Ww - ACPDDD_Ww,ACEDLL_Wh, phoneNumEt);
        // The password field is one icon width narrower than the account field, leaving room for
        // pwdVisible, which is placed 1.2 icon widths in from the right end of the box.
        lgUtil.setViewFLayout(ACPDDD_Wl+ACET_Ww, 0,ACEDLL_Ww - 2*ACPDDD_Ww,ACEDLL_Wh, passwordEt);
        lgUtil.setViewFLayout(ACEDLL_Ww - 1.2f*ACPDDD_Ww,ACPDDD_Wu,ACPDDD_Ww,ACPDDD_Ww, pwdVisible);

        lgUtil.setViewFLayout(ACEDLL_Wl+ACPDDD_Ww/2f, LR_Wu,WRAPCONTENT,WRAPCONTENT, register);
        // forgetPwd's left edge is the box width measured from the parent's left, while register
        // is offset half an icon width from the box's left edge.
        lgUtil.setViewFLayout(ACEDLL_Ww,LR_Wu,WRAPCONTENT,WRAPCONTENT, forgetPwd);

        // The login text is a fifth of the box height, 30.72 px on a 1920 px tall screen.
        login.setTextSize(TypedValue.COMPLEX_UNIT_PX, .2f*LO_Wh );
    }

    /**
     * 设置点击事件
     */
    private void onclick(){
        register.setOnClickListener(this);//注册事件
        forgetPwd.setOnClickListener(this);//忘记密码
        login.setOnClickListener(this);//登录
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.login_register:
                Intent intent = new Intent(HKLoginActivity.this,HKRegiserActivity.class);
                // The same target activity serves both buttons; this extra is 1 here and 2 for the
                // forgot-password button below.
                intent.putExtra(HKRegiserActivity.REGISTERING,1);
                startActivity(intent);
                break;
            case R.id.login_login:
                startActivity(new Intent(HKLoginActivity.this,SearchDeviceActivity.class));
                break;
                case R.id.login_forgetPWD:
                Intent intentFor = new Intent(HKLoginActivity.this,HKRegiserActivity.class);
                intentFor.putExtra(HKRegiserActivity.REGISTERING,2);
                startActivity(intentFor);
                break;
            default:
                break;
        }
    }

    @Override
    public String getLayoutName() {
        return "activity_login";
    }
}
