/*
 * Builds a phone-number change screen whose views are sized and placed in code as fractions of the
 * display metrics. Inside onCreate the views are looked up, then positioned, then given click
 * listeners, in that order. Two rounded rows for the new phone and the verification code sit below
 * the logo, with a confirm button under them. Back closes the page; confirm reads the phone text,
 * shows a message and goes to a branch on isTag.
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
import android.widget.Toast;

import com.logic.HKang.R;

import logic.myview.FilletFrameLayout;
import logic.utils.lgUtil;

public class ModifyPhoneActivity extends AppCompatActivity implements View.OnClickListener {
    public FilletFrameLayout account_ll,verify_ll,create_ll;
    public ImageView back,logo,phone,email;
    public TextView createAccount,verifyCode;
    public static final float IndSl = 0.01f;
    public static final float TVHSl = 0.07f;
    public int isTag = 1;
    public EditText phoneNumEt,verifyEt;
    public static String modifyPhoneING = "is modifyPhone";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        initView();
        lgSetLayout();
        onclick();

    }




    private void initView() {
        account_ll = findViewById(R.id.modifyPhone_phone_ll); // 手机号
        verify_ll = findViewById(R.id.modifyPhone_verify_ll); // 验证码
        create_ll = findViewById(R.id.modifyPhone_confirm_ll);

        logo = findViewById(R.id.modifyPhone_logo);
        back = findViewById(R.id.modifyPhone_back);
        phone = findViewById(R.id.modifyPhone_phone);
        email = findViewById(R.id.modifyPhone_verify);


        verifyCode = findViewById(R.id.modifyPhone_verify_code);
        phoneNumEt = findViewById(R.id.modifyPhone_phoneEt);
        verifyEt = findViewById(R.id.modifyPhone_verifyEt);
        createAccount = findViewById(R.id.modifyPhone_confirmTv);

    }

    private void lgSetLayout() {
//         横竖屏区分
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // This compares the requested orientation, not the current one. Anything but portrait goes
        // through lgSetLayoutLand, which stores the metrics and then calls lgSetLayoutPort, so
        // both paths produce the same layout.
        boolean isPort = (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isPort)
            lgSetLayoutPort(displayMetrics);//竖屏
        else
            lgSetLayoutLand(displayMetrics);//横屏
    }
    public float screenWidth =0, screenHeight = 0;

    private void lgSetLayoutLand(DisplayMetrics dm) {
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        float bottomHeight = (screenHeight)/8f;
        bottomHeight = Math.min(bottomHeight,150);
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
        float bH = screenHeight*0.03f;
        float backW = screenWidth*0.052f;
        float backH = backW*1.7428571f;
        lgUtil.setViewFLayout(screenWidth*0.1f,bH,backW,backH,back);

        // On a 1920px-high display the step is 172.8px. The phone row starts at 261.12 + 2 × 172.8
        // = 606.72px, and the code row one step lower.
        float height = screenHeight*0.09f; //下一个模块距离



        top = top+height+height;
//		        AccountLL
        float phoneLLW = 0.75f*screenWidth;
        float phoneLLH = 0.064f*screenHeight;
        float phoneLLX = (screenWidth-phoneLLW)/2;
        lgUtil.setViewFLayout(phoneLLX,top,phoneLLW,phoneLLH,account_ll);
        //              verifyLL
        lgUtil.setViewFLayout(phoneLLX,top+height,phoneLLW,phoneLLH,verify_ll);
        //		        phone
        float iconPadLeft = phoneLLW*0.02f;
        float iconH = phoneLLW*0.1f; //icon
        // Icon and edit-box coordinates are relative to their row: an 81px square icon centred in
        // a 122.88px row gets top offset 20.94px.
        float iconTop = (phoneLLH-iconH)/2;//icon top值
        lgUtil.setViewFLayout(iconPadLeft,iconTop,iconH,iconH,phone);
        lgUtil.setViewFLayout(iconPadLeft,iconTop,iconH,iconH,email);
//		        phoneNumEt
        float etMax = phoneLLW-iconH;
        lgUtil.setViewFLayout(iconPadLeft+1.1f*iconH,0,etMax,phoneLLH,phoneNumEt);
        // The code box is one icon width narrower than the phone box: 648px against 729px for an
        // 810px row.
        lgUtil.setViewFLayout(iconPadLeft+1.1f*iconH,0,phoneLLW-iconH*2,phoneLLH,verifyEt);
//                   verifyCode
        lgUtil.setViewFLayout(phoneLLW-phoneLLW/4,iconTop,(phoneLLW/4),ViewGroup.LayoutParams.MATCH_PARENT,verifyCode);
//		       create
        float tvHeght = screenHeight*0.085f;
        float tvWith = tvHeght*4.476744f;
        // The confirm button sits two steps below the first row and is centred. On a 1080x1920
        // display its top is at 952.32px, with height 163.2px and width about 730.6px.
        lgUtil.setViewFLayout((screenWidth-tvWith)/2,top+height+height,tvWith,tvHeght,create_ll);
//		       creatTv
        float aSp = tvHeght/2;
        // The label is half the button height, and its top is a third of the remaining space:
        // 27.2px for a 163.2px button.
        float tvT = (tvHeght-aSp)/3;
        lgUtil.setViewFLayout(0,tvT,tvWith,aSp,createAccount);
        float sp =  tvHeght*0.2f;
        createAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp);
        verifyCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp);
//        圆角矩形
        float rr = screenHeight*0.015f;
        account_ll.setRadius(rr);
        verify_ll.setRadius(rr);
        create_ll.setRadius(rr);
    }

    private void onclick() {
        createAccount.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回
            case R.id.modifyPhone_back:
                finish();
                break;
                //点击确认按钮
            case R.id.modifyPhone_confirmTv:
                // Text of the phone field, read on each confirm click.
                String newEmailPhone = phoneNumEt.getText().toString();

                // This message appears on every confirm click, before the isTag switch and without
                // looking at the field contents.
                Toast.makeText(ModifyPhoneActivity.this,"提示用户“手机账号更换成功！（您的登录密码不变，仍可使用原密码登录账号）",Toast.LENGTH_SHORT).show();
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
