/*
 * Builds one screen that serves both account registration and password reset, chosen by an int
 * extra that onCreate reads. The value 1, which is also the default, shows the account-name and
 * instructions rows and labels the button create-account. Any other value hides those two rows and
 * labels the button reset-password. onCreate must run initView before the mode switch and the
 * layout, because both use the fields it fills. The layout then sizes and places every view in
 * pixels from the display metrics, and both orientations go through the portrait routine.
 */
package logic.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.logic.HKang.R;

import logic.myview.FilletFrameLayout;
import logic.utils.lgUtil;

/*
用户注册/找回密码 界面
 */
public class HKRegiserActivity extends AppCompatActivity implements View.OnClickListener{
    //布局项
    public FilletFrameLayout account_ll,verify_ll,password_ll,  create_ll;//账号名,验证码,密码,创建账号布局
    public FilletFrameLayout inputPwd_agin_ll,accountName_ll;//第二次输入密码,输入账户名
    public LinearLayout instruction_ll,haveAccount_ll;//账户使用说明，已有账户，去登录
    public ImageView logo, phone;//注册见面logo
    public ImageView lock,lock_agin;//密码
    public ImageView user,email;//账户名
    public TextView createAccount;//创建账号
    public TextView verifyCode;//获取验证码
    public TextView instruction;//用户使用说明
    public TextView haveAccount;//已有账号
    public EditText phoneNumEt;//注册账户手机号
    public EditText passwordEt, aginpasswordEt;//第一次输入密码与第二次确认密码
    public EditText verifyEt;//验证码
    public EditText userNameEt;//登录账户名
    public EditText instructtionEt;
    public TextView registerAgreeTip;//注册或重置密码相关注意项
    public TextView gotoLogin;//登陆入口
    //标识符与屏幕长宽
    public int isTag = 1 ;   public static String REGISTERING ="isRegister";
    /**
     * Filled in pixels from the display metrics by the layout methods, and 0 until layout runs.
     */
    public float screenWidth = 0f,screenHeight=0f;
    //比例
    public static final float IndSl = 0.01f;
    public static final float TVHSl = 0.07f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because its lookups search this layout.
        setContentView(R.layout.activity_hk_regiser);
        initView();//控件初始化
        // Reads the mode from the isRegister extra, and a missing extra gives 1, which is register
        // mode. Any value other than 1, not just 0, selects reset mode.
        isTag = getIntent().getIntExtra(REGISTERING,1);
        if(isTag ==1) {
            accountName_ll.setVisibility(View.VISIBLE);
            instruction_ll.setVisibility(View.VISIBLE);
            createAccount.setText(R.string.create_account);
        }else {
            // In reset mode these two rows are hidden, but lgSetLayout still sizes them, since it
            // runs after this for both modes.
            accountName_ll.setVisibility(View.GONE);
            instruction_ll.setVisibility(View.GONE);
            createAccount.setText(R.string.reset_password);
        }
       // Sizing does not depend on the mode, so every row keeps the same y position in both modes.
       lgSetLayout();
       onclick();
    }

    /*
    初始化界面控件
     */
    private void initView(){
        // Any id not found in activity_hk_regiser leaves its field null here.
        account_ll = findViewById(R.id.register_phone_ll);
        verify_ll = findViewById(R.id.register_verify_ll);
        password_ll = findViewById(R.id.register_password_ll);
        inputPwd_agin_ll = findViewById(R.id.register_pwd_agin_ll);
        accountName_ll = findViewById(R.id.register_accountName_ll);
        create_ll = findViewById(R.id.register_create_account_ll);
        instruction_ll = findViewById(R.id.register_instruction_ll);
        haveAccount_ll = findViewById(R.id.register_haveAccount_ll);
        logo = findViewById(R.id.register_logo);
        lock = findViewById(R.id.register_pwd_lock);
        lock_agin = findViewById(R.id.register_pwdagin_lock);
        user = findViewById(R.id.register_accountName);
        phone = findViewById(R.id.register_phone);
        email = findViewById(R.id.register_verify);
        verifyCode = findViewById(R.id.register_verify_code);
        registerAgreeTip = findViewById(R.id.register_create_account_tipTv);
        phoneNumEt = findViewById(R.id.register_phoneEt);
        passwordEt = findViewById(R.id.register_passwordEt);
        verifyEt = findViewById(R.id.register_verifyEt);
        aginpasswordEt = findViewById(R.id.register_pwdagin_passwordEt);
        userNameEt = findViewById(R.id.register_accountNameEt);
        createAccount = findViewById(R.id.register_create_accountTv);
        instruction = findViewById(R.id.register_userInstruction_Tv);
       haveAccount = findViewById(R.id.register_haveAccount_Tv);
       gotoLogin = findViewById(R.id.register_gotoLogin_Tv);
    }
    //ill布局重新在代码中设置
    private void lgSetLayout() {
        // Branches on the requested orientation, not the current one. Anything other than
        // SCREEN_ORIENTATION_PORTRAIT, including unspecified, takes the landscape path.
        DisplayMetrics display = getResources().getDisplayMetrics();
        int ori = getRequestedOrientation();
        boolean isPort = (ori== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(isPort){
            lgSetLayoutPort(display);
        }
        else{
            // The landscape path also ends in lgSetLayoutPort, so both orientations get the same
            // proportions.
            lgSetLayoutLand(display);
        }

    }
    //设置横屏界面布局
    private void lgSetLayoutLand(DisplayMetrics display){
        // lgSetLayoutPort overwrites these right after, because it reads the same metrics.
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        float indicatorSize = Math.min(screenHeight / 8, 150);
        lgSetLayoutPort(display);
    }

    private void lgSetLayoutPort(DisplayMetrics display) {
        boolean isNotchScreen =  lgUtil.isNotchScreen(this);
        int statusBarHeight  = lgUtil.getBarHeight(this);
        screenWidth = display.widthPixels;
        // The worked numbers below assume a 1080x1920 display.
        screenHeight = display.heightPixels + 0;

        // The logo top is 13.6% of height (261.12) and its width is 42.5% of width (459). Its
        // height is 0.49007937 of that width (about 224.95), and its x is 11.7% of width (126.36).
        float logoLayoutTopY = (screenHeight * 0.136f  );
        float logoLayoutWidth = screenWidth * 0.425f;
        float logoLayoutHeight = logoLayoutWidth * 0.49007937f;
        float logoLayoutX = screenWidth * 0.117f ;
        lgUtil.setViewFLayout(logoLayoutX, logoLayoutTopY , logoLayoutWidth, logoLayoutHeight, logo);

        // Every input row is 75% of width (810) and 6.4% of height (122.88). llTopMargin is 9% of
        // height (172.8) and is the row pitch, so rows leave a 49.92 gap between them.
        float llWidth = screenWidth *  0.75f, llHight = (screenHeight *  0.064f);
        float llTopMargin =  screenHeight *  0.09f;
        // Centres the rows horizontally: (1080 - 810) / 2 = 135.
        float llX =  (screenWidth -llWidth)/2;
        // The phone row sits two pitches below the logo top: 261.12 + 2 * 172.8 = 606.72.
        float phone_llY = logoLayoutTopY + llTopMargin + llTopMargin;
        lgUtil.setViewFLayout(llX, phone_llY, llWidth, llHight, account_ll);//手机布局尺寸与位置设置
        // Each further row sits one step below the one before it.
        float verify_llY = phone_llY + llTopMargin ;
        lgUtil.setViewFLayout(llX, verify_llY, llWidth, llHight, verify_ll);//验证码布局尺寸与位置设置
        float password_llY = verify_llY + llTopMargin ;
        lgUtil.setViewFLayout(llX, password_llY, llWidth, llHight, password_ll);//密码布局尺寸与位置设置
        float inputPwd_agin_ll_Y = password_llY + llTopMargin ;
        lgUtil.setViewFLayout(llX, inputPwd_agin_ll_Y, llWidth, llHight, inputPwd_agin_ll);//第二次密码布局尺寸与位置设置
        float accountName_ll_Y = inputPwd_agin_ll_Y + llTopMargin ;
        lgUtil.setViewFLayout(llX, accountName_ll_Y, llWidth, llHight, accountName_ll);//用户名布局尺寸与位置设置
        // The rows land at 779.52, 952.32, 1125.12 and 1297.92, and the button row is one more
        // pitch down at 1470.72. This y always counts the account-name row, whether or not that
        // row is shown.
        float createaccount_ll_Y = accountName_ll_Y + llTopMargin ;

        // Icons are square at 10% of row width (81) and sit 2% of row width in from the left
        // (16.2).
        float iconWidth  =0.1f * llWidth, iconHeight =iconWidth;
        float iconX = 0.02f * llWidth;
        // Centres an icon vertically in a row: (122.88 - 81) / 2 = 20.94. The icon and field y
        // values here are this offset or 0, not a screen y.
        float iconMargin =  (llHight - iconHeight )/2;
        lgUtil.setViewFLayout(iconX,  iconMargin, iconWidth, iconHeight, lock);//密码锁身尺寸与位置设置
          lgUtil.setViewFLayout(iconX,  iconMargin, iconWidth, iconHeight, phone);

          lgUtil.setViewFLayout(iconX,  iconMargin, iconWidth, iconHeight, email);
        lgUtil.setViewFLayout(iconX,  iconMargin, iconWidth, iconHeight, lock_agin);
        lgUtil.setViewFLayout(iconX,  iconMargin, iconWidth, iconHeight, user);
        // Fields start right of the icon with a 10% gap: 16.2 + 81 * 1.1 = 105.3.
        iconX = iconX + iconWidth*1.1f;
        // The phone field is 729 wide, and the code and both password fields are one icon narrower
        // (648).
        float EtWidth = llWidth  - iconWidth, EtHeight = llHight ;
        lgUtil.setViewFLayout(iconX,  0, EtWidth, EtHeight, phoneNumEt);
        lgUtil.setViewFLayout(iconX,  0, EtWidth - iconWidth , EtHeight, verifyEt);
        lgUtil.setViewFLayout(iconX,  0, EtWidth - iconWidth , EtHeight, passwordEt);
        lgUtil.setViewFLayout(iconX,  0, EtWidth - iconWidth , EtHeight, aginpasswordEt);

        // This is the same 648 as the narrower fields, written as row width minus two icons.
        lgUtil.setViewFLayout(iconX,  0, llWidth - 2*iconWidth , llHight, userNameEt);
        // The get-code text takes the right quarter of the row: width 202.5 at x 607.5, with
        // MATCH_PARENT (-1) passed as its height.
        float verifyCodeX = llWidth * 0.25f;
        lgUtil.setViewFLayout(llWidth -verifyCodeX, iconMargin, verifyCodeX, ViewGroup.LayoutParams.MATCH_PARENT, verifyCode);


        // The button block is 8.5% of height tall (163.2) and 4.476744 times that wide (about
        // 730.6). It therefore scales with height, not width, and is centred at about x 174.7.
        float createAccountLayoutWidth = screenHeight*0.085f*4.476744f;
        float createAccountLayoutHeight = screenHeight*0.085f;
        float createAccountX =  (screenWidth - createAccountLayoutWidth)/2;
        lgUtil.setViewFLayout(createAccountX, createaccount_ll_Y, createAccountLayoutWidth, createAccountLayoutHeight, create_ll);//创建账号布局尺寸与位置设置

        float createAccountHeight = createAccountLayoutHeight/2;
        // The text is half the block high (81.6) and sits a third of the spare height down: (163.2
        // - 81.6) / 3 = 27.2.
        lgUtil.setViewFLayout(0, ((createAccountLayoutHeight - createAccountHeight)/3) , createAccountLayoutWidth, createAccountHeight, createAccount);
        float instructionWidth = screenWidth * 0.65f;
        float instructionHeight = llHight/2;
        // The instructions link starts right below the button block (1633.92), and the
        // have-account row is one block height lower (1797.12). Both are half a row high (61.44).
        float instructionY = createaccount_ll_Y + createAccountLayoutHeight;
        lgUtil.setViewFLayout((screenWidth - instructionWidth)/2,  instructionY, instructionWidth, instructionHeight, instruction_ll);//说明入口
        float haveAccountWidth = screenWidth *0.28f;
        lgUtil.setViewFLayout((screenWidth - haveAccountWidth)/2,  (instructionY + createAccountLayoutHeight), haveAccountWidth, instructionHeight, haveAccount_ll);//已有账号布局尺寸与位置设置

        // Sizes are in raw pixels, so text follows screen height rather than the font scale. That
        // gives 32.64 px here, and 90% of it (29.38 px) for the smaller links.
        float textSize =  createAccountLayoutHeight*0.2f;
        createAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        verifyCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textSize = textSize*0.9f;
        instruction.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        haveAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        gotoLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        registerAgreeTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // One corner radius of 1.5% of height (28.8) is shared by all six framed rows, including
        // the button.
        float radius = screenHeight*0.015f;
        account_ll.setRadius(radius); //布局设置为圆角
        verify_ll.setRadius(radius);
        password_ll.setRadius(radius);
        inputPwd_agin_ll.setRadius(radius);
        accountName_ll.setRadius(radius);
        create_ll.setRadius(radius);
    }

    //*******************************
    //设置监听
    //*******************************
    private void onclick(){
        // Only the create/reset text gets this activity as its listener.
        createAccount.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

}
