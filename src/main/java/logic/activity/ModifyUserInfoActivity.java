/*
 * Lets the user edit a profile of name, gender, age, weight and height. The new values are written
 * to the local database record whose iotId matches the one read through SPUtils. onCreate finds
 * the views, lays them out as fractions of the screen size, attaches click handlers and reads the
 * myModify extra into status. Tapping the boy or girl image sets the gender field and swaps the
 * three images. Tapping the done text validates the inputs, starts a background thread to update
 * the record and closes the page without waiting for that thread.
 */
package logic.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.logic.HKang.R;

import java.util.List;

import logic.bean.DeviceDataBean;
import logic.myview.FilletFrameLayout;
import logic.utils.SPUtils;
import logic.utils.lgUtil;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ModifyUserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView back,
            modifyName,modifyAge,modifyWeight,modifyHeigth,modifyIcon, //左侧图标
            modifyBoy,modifyGirl;//选择男女图标
    public EditText modifyNameEt,modifyAgeEt,modifyWeightEt,modifyHeigthEt; //输入内容
    public FilletFrameLayout modifyName_ll,modifyAge_ll,modifyWeight_ll,modifyHeigth_ll,modify_achieve_ll; //输入框的圆角矩形
    public TextView modify_tip,modify_achieve,modify_titleTv;//完成按钮，点击事件



    public static final float IndSl = 0.01f;
    public static final float TVHSl = 0.07f;
    /**
     * Taken from the myModify intent extra, or 1 when absent; within this class it is only logged.
     */
    public int status = 1;
    /**
     * Gender sent with the update. It starts as 男, and the two selection images only replace it
     * with 男 or 女, so it is never empty when checked.
     */
    public String gender ="男" ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        initView();
        lgSetLayout();
        // Listeners are attached after initView has filled these fields.
        modify_achieve.setOnClickListener(this);
        modifyBoy.setOnClickListener(this);
        modifyGirl.setOnClickListener(this);
        back.setOnClickListener(this);
        status = getIntent().getIntExtra("myModify",1);
        Log.e("ModifyActivity 来了","status"+status);

    }




    private void initView() {
        back = findViewById(R.id.modify_back);
        modifyName_ll = findViewById(R.id.modify_Name_ll);
        modifyAge_ll = findViewById(R.id.modify_age_ll);
        modifyWeight_ll = findViewById(R.id.modify_weight_ll);
        modifyHeigth_ll = findViewById(R.id.modify_height_ll);

        modifyName = findViewById(R.id.modify_Name);
        modifyAge = findViewById(R.id.modify_age);
        modifyWeight = findViewById(R.id.modify_weight);
        modifyHeigth = findViewById(R.id.modify_height);

        modifyNameEt = findViewById(R.id.modify_NameEt);
        modifyAgeEt = findViewById(R.id.modify_ageEt);
        modifyWeightEt = findViewById(R.id.modify_weightEt);
        modifyHeigthEt = findViewById(R.id.modify_heightEt);
        modify_tip = findViewById(R.id.modify_tipTv); //必填
        modify_achieve = findViewById(R.id.modify_achieveTv);// 完成
        modify_achieve_ll = findViewById(R.id.modify_achieve_ll);
        modifyIcon = findViewById(R.id.modify_icon);
        modifyBoy = findViewById(R.id.modify_selectBoy_icon);
        modifyGirl = findViewById(R.id.modify_selectGirl_icon);
        modify_titleTv = findViewById(R.id.modify_titleTv);


    }

    private void lgSetLayout() {
//         横竖屏区分
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Compares the requested orientation, not the current one. The landscape path stores the
        // metrics and then calls lgSetLayoutPort, so both branches give the same layout.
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

        //    title
        lgUtil.setViewFLayout((screenWidth-screenWidth*0.5f)/2,screenHeight*0.1197f,screenWidth*0.5f,WRAP_CONTENT,modify_titleTv);
        float top = screenHeight*0.1979f;
        //              center_icon
        float iconW = 0.18f*screenWidth;
        float iconL = (screenWidth-iconW)/2;
        // The centre image is a square 18% of the width, centred horizontally: 194.4px wide at x =
        // 442.8, top 379.97px.
        lgUtil.setViewFLayout(iconL,top,iconW,iconW,modifyIcon);
        // The name row is placed at a fixed fraction of height, not measured from the image, so it
        // sits at 633.6px whatever the image size.
        top = screenHeight*0.33f;
        //		        nameLL
        float phoneLLW = 0.65f*screenWidth;
        float phoneLLH = 0.064f*screenHeight;
        float phoneLLX = (screenWidth-phoneLLW)/2;
        lgUtil.setViewFLayout(phoneLLX,top,phoneLLW,phoneLLH,modifyName_ll);
        //             男女选择框，图标
        top = top+0.09f*screenHeight*0.7f;
        float genderW = iconW*0.75f;

        // Left edges are fixed fractions of the width: 289.44px for boy and 620.78px for girl at
        // 1080 wide.
        float bLeft = screenWidth*0.268f;
        lgUtil.setViewFLayout(bLeft,top,genderW,iconW,modifyBoy);
        bLeft = screenWidth*0.5748f;
        lgUtil.setViewFLayout(bLeft,top,genderW,iconW,modifyGirl);

        // The age, weight and height rows follow the gender images in steps of 10% of height:
        // 946.56, 1138.56 and 1330.56px at 1920.
        float itop = screenHeight*0.1f;

        lgUtil.setViewFLayout(phoneLLX,top+itop,phoneLLW,phoneLLH,modifyAge_ll);
        lgUtil.setViewFLayout(phoneLLX,top+itop+itop,phoneLLW,phoneLLH,modifyWeight_ll);
        lgUtil.setViewFLayout(phoneLLX,top+itop+itop+itop,phoneLLW,phoneLLH,modifyHeigth_ll);

        //       tipTV
        float tipTop = top+itop+itop+itop+0.8f*itop;
        // The tip sits 0.8 step below the height row, at 1484.16px, and the done button half a
        // step below the tip, at 1580.16px. A 192px button therefore ends at 1772.16px, inside a
        // 1920px screen.
        float achieveTop = tipTop+itop/2;
        lgUtil.setViewFLayout(phoneLLX+0.3f*itop,tipTop,WRAP_CONTENT,WRAP_CONTENT,modify_tip);
        //		        Name
        float iconLeft = phoneLLW*0.02f;
        float iconH = phoneLLW*0.1f; //icon
        float iconTop = (phoneLLH-iconH)/2;//icon top值
        // Icons are positioned inside their own row: an 81px square in a 122.88px row at left
        // 16.2px, top 20.94px, taking a 1080px screen where rows are 702px wide.
        lgUtil.setViewFLayout(iconLeft,iconTop,iconH,iconH,modifyName);
        lgUtil.setViewFLayout(iconLeft,iconTop,iconH,iconH,modifyAge);
        lgUtil.setViewFLayout(iconLeft,iconTop,iconH,iconH,modifyWeight);
        lgUtil.setViewFLayout(iconLeft,iconTop,iconH,iconH,modifyHeigth);
//        内容
        float editXLeft = iconLeft+1.1f*iconH;
        float editMax = phoneLLW-iconH;
        // The name box gets one icon width less than the row; the age, weight and height boxes get
        // two icon widths less.
        lgUtil.setViewFLayout(editXLeft,0,editMax,phoneLLH,modifyNameEt);
        lgUtil.setViewFLayout(editXLeft,0,phoneLLW-iconH*2,phoneLLH,modifyAgeEt);
        lgUtil.setViewFLayout(editXLeft,0,phoneLLW-iconH*2,phoneLLH,modifyWeightEt);
        lgUtil.setViewFLayout(editXLeft,0,phoneLLW-iconH*2,phoneLLH,modifyHeigthEt);
        // Tip text is a fifth of the row height, about 24.58px for a 122.88px row.
        float spTip = phoneLLH*0.2f;

        modify_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX,spTip);
//            完成按钮
        float tvH = screenHeight * 0.1f;
        // A 192px-high button is about 859.5px wide with its left edge near 110.2px.
        float tvW = tvH * 4.476744f;

        float aleft = (screenWidth - tvW)/2;
        lgUtil.setViewFLayout(aleft,achieveTop,tvW,tvH,modify_achieve_ll);
//		       achieveTv
        float aSp = tvH / 2;
        // The label is half the button height, and its top is a third of the spare space: 32px for
        // a 192px button.
        float tvT = (tvH - aSp) / 3;
        lgUtil.setViewFLayout(0, tvT, tvW, aSp, modify_achieve);

        // Title text is 3.5% of screen height in raw pixels, 67.2px at 1920.
        modify_titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenHeight*0.035f);

        // The back image is a square 6.2% of the width (66.96px), placed at (108, 96) on a
        // 1080x1920 screen.
        float backTop = screenHeight*0.05f;
        float backSize = screenWidth*0.062f;
        float backLeft = screenWidth*0.1f;
        lgUtil.setViewFLayout(backLeft,backTop,backSize,backSize,back);
    }



    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //点击完成按钮
            case R.id.modify_achieveTv:
                //从EditText获取输入内容
                final String modifyName = modifyNameEt.getText().toString();
                final String modifyAge = modifyAgeEt.getText().toString();
                final String modifyWeight = modifyWeightEt.getText().toString();
                final String modifyHeigth = modifyHeigthEt.getText().toString();
                // iotId is read under the key iotId with "" as default. If that default comes
                // back, the emptiness check below fails and the page stays open with the
                // empty-input toast.
                final String iotId = (String) SPUtils.get(this, "iotId", "");

                // All five texts and gender must be non-empty. Any empty one skips the update and
                // shows a toast while the page stays open.
                if (!TextUtils.isEmpty(modifyName) && !TextUtils.isEmpty
                        (iotId)&&!TextUtils.isEmpty(modifyAge)
                        && !TextUtils.isEmpty(modifyWeight)&&!TextUtils.isEmpty(modifyHeigth)
                &&!TextUtils.isEmpty(gender)) {
                    // Age, weight and height must be integer text; anything else is refused here,
                    // before the page closes.
                    final int age, weight, height;
                    // Integer.parseInt takes only an optional sign and digits, so inputs like 70.5
                    // or 1.7e2 end here with nothing saved.
                    try {
                        age = Integer.parseInt(modifyAge);
                        weight = Integer.parseInt(modifyWeight);
                        height = Integer.parseInt(modifyHeigth);
                    } catch (NumberFormatException e) {
                        Toast.makeText(ModifyUserInfoActivity.this, "年龄、体重和身高请输入整数", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //子线程
                    new Thread()
                    {
                        @Override
                        public void run() {
                            //修改数据
                            List<DeviceDataBean> deviceDataBeans =
                                    MyApplication.myDataBase.getUserInfo().queryAllInfo();
                            Log.e("更新名字","更新名字"+deviceDataBeans.size());
                            for (int i = 0;i < deviceDataBeans.size();i++){
                                Log.e("更新名字","更新名字= "+iotId.equals(deviceDataBeans.get(i).getIotId()));
                                if(iotId.equals(deviceDataBeans.get(i).getIotId())){
                                    deviceDataBeans.get(i).setAge(age);
                                    deviceDataBeans.get(i).setHeight(height);
                                    deviceDataBeans.get(i).setWeight(weight);
                                    deviceDataBeans.get(i).setUserName(modifyName);
                                    deviceDataBeans.get(i).setGender(gender);
                                    // updateDeviceInfo is called inside the log statement, so the
                                    // write happens as part of building the log text, and its
                                    // result is only logged.
                                    Log.e("更新名字","更新名字= "+MyApplication.myDataBase.getUserInfo().updateDeviceInfo
                                            (deviceDataBeans.get(i)));
                                    break;
                                }
                            }

                        }
                    }.start();
                    Log.e("ModifyActivity 来了2","status"+status);
                    //结束当前Activity
                    finish();

                }else {
                    Toast.makeText(ModifyUserInfoActivity.this, "输入的内容不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
            //点击返回
            case R.id.modify_back:
                finish();
                break;

            case R.id.modify_selectBoy_icon:
                // Selecting boy marks the boy image as selected, resets the girl image and shows
                // the boy image in the centre; the girl case mirrors this.
                modifyBoy.setImageResource(R.mipmap.search_boy_ch_s);
                modifyGirl.setImageResource(R.mipmap.search_girl_ch);
                modifyIcon.setImageResource(R.mipmap.search_boy_ch);
                gender ="男";
                break;
            case R.id.modify_selectGirl_icon:
                gender ="女";
                modifyGirl.setImageResource(R.mipmap.search_girl_ch_s);
                modifyIcon.setImageResource(R.mipmap.search_girl_ch);
                modifyBoy.setImageResource(R.mipmap.search_boy_ch);
                break;
        }
    }
}
