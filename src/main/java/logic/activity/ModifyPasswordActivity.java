/*
 * Builds a password-change screen whose views are sized and placed in code as fractions of the
 * display size. onCreate inflates the layout, looks up every view in initView, positions them
 * through lgSetLayout, then registers click handling. That order matters because the layout and
 * listener steps use the fields initView fills. Four rounded input rows (phone, code, new
 * password, repeated password) stack at a fixed vertical step, each holding an icon and an edit
 * box placed relative to its row, with a button below them. Clicks on the back image close the
 * page; clicks on the modify text go to a branch on isTag.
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
import android.widget.TextView;

import com.logic.HKang.R;

import logic.myview.FilletFrameLayout;
import logic.utils.lgUtil;

public class ModifyPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    public FilletFrameLayout account_ll,verify_ll,password_ll,inputPwd_agin_ll,create_ll;
    public ImageView back,logo,lock,lock_agin,phone,email;
    public TextView createAccount,verifyCode;
    public static final float IndSl = 0.01f;
    public static final float TVHSl = 0.07f;
    /**
     * Selects the branch onClick takes for the modify text; it starts at 1.
     */
    public int isTag = 1;
    public EditText phoneNumEt,passwordEt,verifyEt,aginpasswordEt;
    public static String modifyPwdING = "is modifyPwd";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();
        lgSetLayout();
        onclick();

    }




    private void initView() {
        account_ll = findViewById(R.id.modifyPwd_phone_ll); // 手机号
        verify_ll = findViewById(R.id.modifyPwd_verify_ll); //验证码
        password_ll = findViewById(R.id.modifyPwd_password_ll);//输入密码
        inputPwd_agin_ll = findViewById(R.id.modifyPwd_pwd_agin_ll); //再次输入密码
        create_ll = findViewById(R.id.modifyPwd_create_account_ll); //创建

        back = findViewById(R.id.modifyPwd_back); //返回
        logo = findViewById(R.id.modifyPwd_logo);//logo
        lock = findViewById(R.id.modifyPwd_pwd_lock);//密码 锁
        lock_agin = findViewById(R.id.modifyPwd_pwdagin_lock);
        phone = findViewById(R.id.modifyPwd_phone);  //手机
        email = findViewById(R.id.modifyPwd_verify);

        verifyCode = findViewById(R.id.modifyPwd_verify_code); //获取验证码

        phoneNumEt = findViewById(R.id.modifyPwd_phoneEt); // 手机号
        passwordEt = findViewById(R.id.modifyPwd_passwordEt);// 新密码
        verifyEt = findViewById(R.id.modifyPwd_verifyEt);
        aginpasswordEt = findViewById(R.id.modifyPwd_pwdagin_passwordEt);

        createAccount = findViewById(R.id.modifyPwd_create_accountTv);// 修改

    }

    private void lgSetLayout() {
//         横竖屏区分
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // getRequestedOrientation reports the orientation the activity asked for, not how the
        // device is held. Any value other than SCREEN_ORIENTATION_PORTRAIT, including unspecified,
        // therefore takes the landscape branch.
        boolean isPort = (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isPort)
            lgSetLayoutPort(displayMetrics);//竖屏
        else
            lgSetLayoutLand(displayMetrics);//横屏
    }
    /**
     * Display size in pixels, overwritten on each layout pass; every position below is a multiple
     * of these two values.
     */
    public float screenWidth =0, screenHeight = 0;

    private void lgSetLayoutLand(DisplayMetrics dm) {
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        float bottomHeight = (screenHeight)/8f;
        bottomHeight = Math.min(bottomHeight,150);
        // The landscape path stores the same metrics and then delegates here, so both orientations
        // end with the identical proportional layout.
        lgSetLayoutPort(dm);
    }

    private void lgSetLayoutPort(DisplayMetrics dm) {
        lgUtil.isNotchScreen(this);
        lgUtil.getBarHeight(this);

        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        //        logo
        float top = screenHeight*0.136f;
        float logoW = (0.425f)*screenWidth;
        float logoH = logoW*0.49007937f;
        float logoL = screenWidth*0.117f;
        lgUtil.setViewFLayout(logoL,top,logoW,logoH,logo);
//              back
        float height = screenHeight*0.09f;
        float backW = screenWidth*0.052f;
        float backH = backW*1.7428571f;
        lgUtil.setViewFLayout(screenWidth*0.1f,screenHeight*0.03f,backW,backH,back);
        top = top+height+height;
//		        AccountLL
        float phoneLLW = 0.75f*screenWidth;
        float phoneLLH = 0.064f*screenHeight;
        // Centres the rows horizontally: at width 1080 they are 810px wide starting at x = 135.
        float phoneLLX = (screenWidth-phoneLLW)/2;
        lgUtil.setViewFLayout(phoneLLX,top,phoneLLW,phoneLLH,account_ll);
        //              verify_LL
        lgUtil.setViewFLayout(phoneLLX,top+height,phoneLLW,phoneLLH,verify_ll);
        //              passwordLL
        lgUtil.setViewFLayout(phoneLLX,top+height+height,phoneLLW,phoneLLH,password_ll);
         //              againLL
        lgUtil.setViewFLayout(phoneLLX,top+height+height+height,phoneLLW,phoneLLH,inputPwd_agin_ll);
        //		        phone
        float iconPadLeft = phoneLLW*0.02f;
        float iconH = phoneLLW*0.1f; //icon
        // Icons are square, a tenth of the row width, and centred vertically in their row; an 81px
        // icon in a 122.88px row gets top offset 20.94px. These coordinates are relative to the
        // row container, not the screen.
        float iconTop = (phoneLLH-iconH)/2;//icon top值
        lgUtil.setViewFLayout(iconPadLeft,iconTop,iconH,iconH,lock);
        lgUtil.setViewFLayout(iconPadLeft,iconTop,iconH,iconH,phone);
        lgUtil.setViewFLayout(iconPadLeft,iconTop,iconH,iconH,email);
        lgUtil.setViewFLayout(iconPadLeft,iconTop,iconH,iconH,lock_agin);
//		        phoneNumEt
        float etMax = phoneLLW-iconH;
        // Edit boxes start just right of the icon, at 16.2 + 89.1 = 105.3px for an 810px row. The
        // phone box is one icon width narrower than the row, the other three are two icon widths
        // narrower.
        lgUtil.setViewFLayout(iconPadLeft+1.1f*iconH,0,etMax,phoneLLH,phoneNumEt);
        lgUtil.setViewFLayout(iconPadLeft+1.1f*iconH,0,phoneLLW-iconH*2,phoneLLH,verifyEt);
		lgUtil.setViewFLayout(iconPadLeft+1.1f*iconH,0,phoneLLW-iconH*2,phoneLLH,passwordEt);
        lgUtil.setViewFLayout(iconPadLeft+1.1f*iconH,0,phoneLLW-iconH*2,phoneLLH,aginpasswordEt);
//                   verifyCode
        lgUtil.setViewFLayout(phoneLLW-phoneLLW/4,iconTop,(phoneLLW/4),ViewGroup.LayoutParams.MATCH_PARENT,verifyCode);
//		       creat
        float tvHeght = screenHeight*0.085f;
        // The button keeps a fixed width-to-height ratio and sits five steps below the first row.
        // At 1920px high it is 163.2px tall, about 730.6px wide, with its top at 1470.72px.
        float tvWith = tvHeght*4.476744f;
        lgUtil.setViewFLayout((screenWidth-tvWith)/2,top+height+height+height+height+height,tvWith,tvHeght,create_ll);
//		       creatTv
        float aSp = tvHeght/2;
        // The label is half the button height, and its top is a third of the leftover space
        // (27.2px for a 163.2px button), so it sits slightly above centre.
        float tvT = (tvHeght-aSp)/3;
        lgUtil.setViewFLayout(0,tvT,tvWith,aSp,createAccount);

        float sp =  tvHeght*0.2f;
        // COMPLEX_UNIT_PX makes the size raw pixels, so the text scales with the button rather
        // than with the user's font scale.
        createAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp);
        verifyCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp);

//        圆角矩形
        float rr = screenHeight*0.015f;
        account_ll.setRadius(rr);
        password_ll.setRadius(rr);
        inputPwd_agin_ll.setRadius(rr);
        create_ll.setRadius(rr);
    }

    private void onclick() {
        createAccount.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the modify text and the back image are registered in onclick, so only their ids
        // reach this switch.
        switch (v.getId()){
            case R.id.modifyPwd_back: //返回
                finish();
                break;
            case R.id.modifyPwd_create_accountTv:
                switch (isTag){
                    case 1:

                        break;
                    case 2:

                        break;

                }
                break;
        }
    }
}
