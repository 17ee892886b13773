/*
 * Shows a profile page with a logo, a row of four shortcut icons and an information card. The card
 * shows one of three states: a loading/refresh view, a device card, or five user-profile rows,
 * chosen by the radar tag and device type. Each onResume does three things: it recomputes every
 * view's position and text size from the screen's pixel size, reads the bound flag and iotId from
 * preferences, and, when bound, looks up the matching record on a worker thread. That thread
 * copies the record into the string fields and posts UPDATE, and the handler then fills the card
 * on the handler's thread. Clicks open other activities, guarded by the bound flag.
 */
package logic.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.framework.utils.SpUtil;
import com.logic.HKang.R;

import java.util.List;

import logic.activity.DeviceManageActivity;
import logic.activity.GeneralSetActivity;
import logic.activity.HealthReportActivity;
import logic.activity.ModifyDeviceNameActivity;
import logic.activity.ModifyUserInfoActivity;
import logic.activity.MyApplication;
import logic.activity.MyMainActivity;
import logic.activity.MyServiceActivity;
import logic.bean.DeviceDataBean;
import logic.myview.FilletFrameLayout;
import logic.utils.SPUtils;
import logic.utils.lgUtil;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 说明：" 我的 "界面
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Value of what posted by the query thread in onResume; handleMessage ignores every other
     * what.
     */
    public static final int UPDATE = 0x30;
    public static final float IndSl = 0.01f;                        //  引文 距左的缩进比例
    public static final float TVHSl = 0.07f;

    public View mView;                                              // 绑定此layout
    public MyMainActivity activity;                                 // 所在的activity
    public ImageView myGenderIv;                                    // 性别logo
    public ImageView myIcon;
    public ImageView myNameIv;                                      // 姓名logo
    public ImageView myAgeIv;                                       // 年龄logo
    public ImageView myWeightIv;
    public ImageView myHeightIv;
    public TextView myDeviceTip;                                    // 设备提示
    public TextView myUserNameTx;
    public TextView myGeneralSetTv;
    public TextView myHealthReportTv;
    public ImageView myDeviceIv;
    public TextView myDeviceManageTv;
    public ImageView myServiceIv;
    public ImageView myUserInfoDivIv;
    public ImageView myUserInfoIv;
    public Intent intent;
    public ImageView myHealthReportIv;
    public ImageView myGeneralSetIv;
    public TextView myServiceTv;
    public FilletFrameLayout myUserInfoFl;
    public FilletFrameLayout myInfoFl;
    public TextView myUserInfoTx;
    public TextView myUserModifyInfoTx;
    public TextView myUserAgeTx;
    public TextView myUseHeightTx;
    public TextView myUseWeightTx;
    public TextView myUserGenderTx;
    public ImageView myDeviceManageIv;                              // 设备管理 图片logo
    public ImageView myDivideline;
    public MyExitCallback myExitCallback;
    /**
     * -1 is also the default when the preference is missing; it selects the loading/refresh layout
     * in lgSetLayoutPort and the refresh toast in onClick, while any value other than -1 and 0
     * takes the profile-row branch.
     */
    public int radarTag = -1;                                       // 雷达标签，0代表H1，1代表H1Pro

    /**
     * iotId is re-read from preferences on each resume; the fields below start empty and are
     * overwritten only when the query thread finds a matching record, otherwise keeping their last
     * values.
     */
    public String iotId = "";
    public String name = "";
    public String age = "";
    public String weight = "";
    public String height = "";
    public String gender = "";
    public String productName = "";
    public String deviceType = "";
    public String mac = "";

    /**
     * Raw pixel sizes taken from DisplayMetrics on every layout pass; every position, radius and
     * text size in lgSetLayoutPort is a fraction of these.
     */
    public float screenWidth = 0f;
    public float screenHeight = 0f;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A query that ends after the fragment left its host shows nothing; onResume asks again.
            if (msg.what == UPDATE && isAdded()){
                setShowView();
            }
        }
    };

    /**
     * A deviceType starting with "H1Pro" gets the profile rows filled by setData; any other value,
     * including empty, gets the device card, whose tip is rewritten as "type-mac" only when both
     * parts are non-empty.
     */
    private void setShowView() {
        if (deviceType.startsWith("H1Pro")){
            setH1AndH1ProImg(false);
            setData();
        }else {
            setH1AndH1ProImg(true);
            if (!TextUtils.isEmpty(deviceType) && !TextUtils.isEmpty(mac)) {
                myDeviceTip.setText(deviceType + "-" + mac);
            }
        }
    }

    /**
     * Cached copy of the "haveBinder" preference; onResume and both guarded click cases read it
     * again before use.
     */
    public boolean hasBinder = false;                               // 是否绑定了设备

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 finishes the host activity; other codes are ignored.
        if (resultCode  == 2){
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Precondition: the host must be a MyMainActivity, or this cast throws before the callback
        // check below, and it must also implement MyExitCallback.
        activity = (MyMainActivity) context;

        if (context instanceof MyExitCallback) {
            myExitCallback = (MyExitCallback)  context;
        } else {
            throw new RuntimeException(context.toString()
                    + "must implement MyExitCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 绑定fragment 的主视图
        mView = inflater.inflate(R.layout.fragment_my, container, false);
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager; the returned view is the one onViewCreated receives.
        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MyFragement","onResume 来了" + radarTag);

        // Read again on each resume, so a device bound in another screen is picked up when the
        // user returns here.
        iotId = (String) SPUtils.get(activity, "iotId","");
        Log.e("保存名字","保存名字 iotId= " + iotId +" name " + name);


        // Runs before the bound check and also sets texts and visibility from radarTag, so the
        // unbound block below and a later setShowView can override what it sets.
        lgSetLayout();

        // Written elsewhere through SpUtil; false when absent, which takes the unbound branch.
        hasBinder = SpUtil.getBoolean(activity, "haveBinder", false);

        // Unbound state: empty card title, empty green tip without a drawable, the modify-info
        // link with its left icon, and all profile rows hidden.
        if (!hasBinder){
            myUserModifyInfoTx.setText(R.string.modify_info_tip);
            myUserInfoTx.setText("");
            myDeviceTip.setText("设备信息");
            myDeviceTip.setText("");
            myDeviceTip.setTextColor(activity.getResources().getColor(R.color.green));

            //字体左图片
            Drawable drawable = getResources().getDrawable(R.mipmap.script_info);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            myUserModifyInfoTx.setCompoundDrawables(drawable, null, null, null);

            myDeviceTip.setCompoundDrawables(null, null, null, null);
            myDeviceIv.setImageResource(R.mipmap.my_device_pro);

            setViewGone();
        }

        // The lookup needs both a bound device and an iotId; otherwise the card keeps whatever
        // lgSetLayout and the block above set.
        if (hasBinder && !TextUtils.isEmpty(iotId)){
            new Thread() {
                @Override
                public void run() {
                    // The database query runs off the main thread and returns every stored record;
                    // the loop compares each one's iotId with the current one.
                    List<DeviceDataBean> listUserInfo = MyApplication.myDataBase.getUserInfo().queryAllInfo();
                    for (int i = 0; i < listUserInfo.size(); i ++ ){
                        // The first record whose iotId matches wins and the loop stops; with no
                        // match nothing is posted and the fields keep their old values.
                        if (MyFragment.this.iotId.equals(listUserInfo.get(i).getIotId())){
                            MyFragment.this.name = listUserInfo.get(i).getUserName();

                            // Concatenating with "" turns the numeric values into strings, so a
                            // stored zero becomes "0", which setData shows as "待完善".
                            MyFragment.this.age = listUserInfo.get(i).getAge()+"";
                            MyFragment.this.weight = listUserInfo.get(i).getWeight()+"";
                            MyFragment.this.height = listUserInfo.get(i).getHeight()+"";
                            MyFragment.this.gender = listUserInfo.get(i).getGender()+"";
                            MyFragment.this.productName = listUserInfo.get(i).getProductName();
                            MyFragment.this.deviceType = listUserInfo.get(i).getDeviceType();
                            MyFragment.this.mac = listUserInfo.get(i).getMacAddress();

                            Log.e("取名字","取名字name= " + MyFragment.this.name +" age " +  MyFragment.this.age
                            +" weight " + MyFragment.this.weight + " height "+ MyFragment.this.height +
                                    " gender " + MyFragment.this.gender + " productName "+ MyFragment.this.productName
                            + " deviceType " + MyFragment.this.deviceType);

                            // Hands control back to the handler's thread, where handleMessage
                            // calls setShowView only while the fragment is still added.
                            handler.sendEmptyMessage(UPDATE);
                            break;
                        }
                    }
                }
            }.start();
        }

    }



    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before the listeners are set and before onResume lays them out;
        // onViewCreated runs before onResume in the lifecycle.
        onFindView(view);
        // One Intent is shared by the three plain navigation clicks; each click replaces its
        // target class with setClass before starting it.
        intent = new Intent();
        onClick();
    }

    /**
     * Each id must exist in fragment_my, or the matching field stays null and a later setText,
     * layout or listener call on it throws.
     */
    private void onFindView(View view) {
        myDeviceIv = view.findViewById(R.id.myDeviceIv);
        myIcon = view.findViewById(R.id.myIcon);
        myUserInfoFl = view.findViewById(R.id.myUserInfoFl);
        myInfoFl = view.findViewById(R.id.myInfoFl);
        myGenderIv = view.findViewById(R.id.myUseGenderIv);
        myNameIv = view.findViewById(R.id.myUserNameIv);
        myAgeIv = view.findViewById(R.id.myUserAgeIv);
        myWeightIv = view.findViewById(R.id.myUseWeightIv);
        myHeightIv = view.findViewById(R.id.myUseHeightIv);
        myDeviceTip = view.findViewById(R.id.myDeviceInfoTipTx);
        myServiceIv = view.findViewById(R.id.myServiceIv);
        myGeneralSetIv = view.findViewById(R.id.myGeneralSetIv);
        myHealthReportIv = view.findViewById(R.id.myHealthReportIv);
        myDeviceManageIv = view.findViewById(R.id.myDeviceManageIv);
        myDeviceManageTv = view.findViewById(R.id.myDeviceManageTv);
        myUserInfoIv = view.findViewById(R.id.myUserInfoIv);
        myUserInfoDivIv = view.findViewById(R.id.myUserInfoDivIv);
        myServiceTv = view.findViewById(R.id.myServiceTv);
        myGeneralSetTv = view.findViewById(R.id.myGeneralSetTv);
        myHealthReportTv = view.findViewById(R.id.myHealthReportTv);
        myUserInfoTx = view.findViewById(R.id.myUserInfoTx);
        myUserModifyInfoTx = view.findViewById(R.id.myUserModifyInfoTx);
        myUserNameTx = view.findViewById(R.id.myUserNameTx);
        myUserAgeTx = view.findViewById(R.id.myUserAgeTx);
        myUseHeightTx = view.findViewById(R.id.myUseHeightTx);
        myUseWeightTx = view.findViewById(R.id.myUseWeightTx);
        myUserGenderTx = view.findViewById(R.id.myUseGenderTx);
        myDivideline = view.findViewById(R.id.my_divideline);

    }

    /**
     * Builds each row as a label, a colon and the value. An empty name or gender, or a "0" age,
     * weight or height, shows the "待完善" text instead.
     */
    private void setData(){
        if ("".equals(name)){
            myUserNameTx.setText("名称"+":" + "待完善");
        }else {
            myUserNameTx.setText("名称"+": "+name);
        }


        if( "0".equals(age) ){
            myUserAgeTx.setText("年龄"+":" + "待完善");
        }else {
            myUserAgeTx.setText("年龄"+": "+age);
        }

        if( "0".equals(weight) ){
            myUseWeightTx.setText("体重"+":" + "待完善");
        }else {
            myUseWeightTx.setText("体重"+": "+weight);
        }

        if( "0".equals(height) ){
            myUseHeightTx.setText("身高"+":" + "待完善");
        }else {
            myUseHeightTx.setText("身高"+": "+height);
        }

        if( "".equals(gender) ){
            myUserGenderTx.setText("性别"+":" + "待完善");
        }else {
            myUserGenderTx.setText("性别"+": "+gender);
        }

        // Runs after all rows are set, because setPanStr reads each row's text back and re-sets it
        // with a colour span; tags 1 to 5 select name, gender, age, weight and height.
        setPanStr(myUserNameTx.getText().toString(),1);
        setPanStr(myUserGenderTx.getText().toString(),2);
        setPanStr(myUserAgeTx.getText().toString(),3);
        setPanStr(myUseWeightTx.getText().toString(),4);
        setPanStr(myUseHeightTx.getText().toString(),5);

    }

    /**
     * Recolours everything from index 3 onward gray, leaving the two-character label and its colon
     * in the default colour. Empty text is skipped, and a tag outside 1 to 5 builds the span but
     * sets nothing.
     */
    private void setPanStr(String myInfoContent,int tag) {
        if(!myInfoContent.equals("")){
            SpannableString ss = new SpannableString(myInfoContent);
            ForegroundColorSpan graySpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.gray));
            // Example: for "年龄: 25", length 6, the span covers indices 3 to 5, so " 25" turns
            // gray; for "名称:待完善" it covers "待完善".
            ss.setSpan(graySpan, 3, myInfoContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            switch (tag){
                case 1:
                    myUserNameTx.setText(ss);
                    break;
                case 2:
                    myUserGenderTx.setText(ss);
                    break;
                case 3:
                    myUserAgeTx.setText(ss);
                    break;
                case 4:
                    myUseWeightTx.setText(ss);
                    break;
                case 5:
                    myUseHeightTx.setText(ss);
                    break;
            }


        }
    }

    /**
     * Only these five views take clicks; the labels under the icons do not.
     */
    private void onClick() {
        myHealthReportIv.setOnClickListener(this);
        myGeneralSetIv.setOnClickListener(this);
        myServiceIv.setOnClickListener(this);
        myUserModifyInfoTx.setOnClickListener(this);
        myDeviceManageIv.setOnClickListener(this);
    }


    // 修改布局
    private void lgSetLayout(){
        // Portrait only when the host requested SCREEN_ORIENTATION_PORTRAIT exactly; any other
        // requested value, such as unspecified, takes the landscape path.
        boolean isPortrait = false;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        isPortrait = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        if(isPortrait){
            lgSetLayoutPort(dm);
        }else{
            lgSetLayoutLand(dm);
        }
    }

    // 横屏初始参数设置
    private void lgSetLayoutLand(DisplayMetrics dm){
        screenWidth = dm.widthPixels;                                      // 手机横向屏幕宽度、规定屏幕像素变量LG
        screenHeight = dm.heightPixels;                                     // 屏幕高度

        Math.min(screenHeight / 8, 150);
        // The landscape path ends in the portrait layout, so both orientations place views with
        // the same fractions of the current screen size.
        lgSetLayoutPort(dm);
    }

    // 竖屏初始参数设置
    private void lgSetLayoutPort(DisplayMetrics dm){
        // Lays out the logo, the profile frame with four icons and the information card top to
        // bottom. A running f_top carries each block's bottom into the next. Then it switches the
        // card content on the saved radar tag and sets radii and text sizes.
        float f_edge,f_spec,f_radius;
        float f_width,f_height;
        float f_top;
        float f_left,f_left1;
        float f_exp_width;

        lgUtil.isNotchScreen(activity);                                  // 判断是否为全面屏
        lgUtil.getBarHeight(activity);                                   // 获取手机顶部状态栏的高度

        screenWidth = dm.widthPixels;                                      // 手机横向屏幕宽度、规定屏幕像素变量LG
        screenHeight = dm.heightPixels;                                    // 手机纵向屏幕高度

        // Example on a 1080x2160 screen: width 2160*0.3 = 648, height 648*0.1673 ≈ 108.4, left
        // (1080-648)/2 = 216 to centre it, top 2160*0.13 = 280.8.
        f_width = screenHeight * 0.300f;
        f_height = f_width * 0.16734693877551f;                         //proportion
        f_left1 = (screenWidth - f_width) / 2;
        f_top = screenHeight * 0.130f;
        lgUtil.setViewFLayout(f_left1, f_top, f_width, f_height, myIcon);

        // 个人信息界面
        f_top += f_height * 2.5F;
        // The logo's bottom area plus 1.5 logo heights of gap puts the frame at 280.8 + 108.4*2.5
        // ≈ 551.8 in the example, 864 wide at left 108 and 324 high.
        f_width = screenWidth * 0.8f;
        f_left = (screenWidth - f_width) / 2;
        f_width = screenWidth * 0.8f;
        f_height = screenHeight * 0.15f;                                    //屏幕高度的3/20
        f_edge = f_height * 0.50f;                                          //图片边框的边长
        f_exp_width = f_height * 0.2f;                                      //小图标
        // Four icons of side f_edge leave five equal gaps. In the example f_edge = 162 and f_spec
        // = (864-648)/5 = 43.2, giving icon lefts 43.2, 248.4, 453.6 and 658.8, with the last gap
        // ending at 864.
        f_spec = (f_width - f_edge * 4) / 5;

        lgUtil.setViewFLayout(f_left, f_top, f_width, f_height, myInfoFl);    // 用户基础信息界面

        // 小图标的基础信息
        f_top += f_height + screenHeight * 0.020f;
        // Icons sit f_exp_width (64.8 in the example) from the frame's top, and each label starts
        // at myIconTop = 64.8 + 162*0.75 = 186.3, overlapping the lower quarter of its icon.
        lgUtil.setViewFLayout(f_spec, f_exp_width, f_edge, f_edge, myHealthReportIv);
        float myIconTop = f_exp_width + f_edge * 0.75f;

        lgUtil.setViewFLayout(f_spec, myIconTop, WRAP_CONTENT, f_edge, myHealthReportTv);
        // mIconLeft is the right edge of the previous icon; adding f_spec gives the next icon's
        // left, and each step advances by one gap plus one icon side.
        float mIconLeft = f_spec + f_edge;

        lgUtil.setViewFLayout(mIconLeft + f_spec, myIconTop, WRAP_CONTENT, f_edge, myDeviceManageTv);
        lgUtil.setViewFLayout(mIconLeft + f_spec, f_exp_width, f_edge, f_edge, myDeviceManageIv);
        mIconLeft += f_spec + f_edge;

        lgUtil.setViewFLayout(mIconLeft + f_spec, myIconTop, WRAP_CONTENT, f_edge, myGeneralSetTv);
        lgUtil.setViewFLayout(mIconLeft + f_spec, f_exp_width, f_edge, f_edge, myGeneralSetIv);
        mIconLeft += f_spec + f_edge;

        lgUtil.setViewFLayout(mIconLeft + f_spec, f_exp_width, f_edge, f_edge, myServiceIv);
        lgUtil.setViewFLayout(mIconLeft + f_spec, myIconTop, WRAP_CONTENT, f_edge, myServiceTv);

        //我的信息
        f_width = screenWidth * 0.800f;
        // The card starts below the frame plus a 2% gap, at 551.8 + 324 + 43.2 = 919 in the
        // example, 864 wide and 864 high.
        f_left1 = (screenWidth - f_width) / 2;

        float f_user_top = f_top;
        // Side of the small card icon, 43.2 in the example; it also spaces the title text and the
        // divider.
        float f_tab_width = f_width * 0.05f;                    //一个文本框的占位的宽度

        f_height = screenHeight * 0.40f;

        lgUtil.setViewFLayout(f_left1, f_user_top, f_width, f_height, myUserInfoFl);
        // Computed from the full card height before f_height shrinks to 60% of it, which then
        // sizes the device image (518.4 in the example).
        float ff_top = f_height * 0.07f;

        f_height = f_height * 0.6f;

        float ff_left = f_width * 0.07f;
        lgUtil.setViewFLayout( ff_left, ff_top, f_tab_width, f_tab_width, myUserInfoIv);
        // Title left = 60.48 + 43.2 + 43.2 = 146.88 in the example; the title and the modify link
        // sit at 75% of the icon's top offset.
        lgUtil.setViewFLayout(ff_left + f_tab_width + screenHeight * 0.020f, ff_top * 0.75f, WRAP_CONTENT, WRAP_CONTENT, myUserInfoTx);
        lgUtil.setViewFLayout(f_width*0.7f, ff_top * 0.75f, WRAP_CONTENT, WRAP_CONTENT, myUserModifyInfoTx);
        float divLeft = 0;
        // The divider goes one icon side plus a 2% gap below the icon (146.88 in the example), and
        // f_top restarts from there for the card content.
        float f_divTop = ff_top + f_tab_width + screenHeight * 0.020f;
        lgUtil.setViewFLayout(divLeft, f_divTop, MATCH_PARENT, WRAP_CONTENT, myUserInfoDivIv);     //个人信息上面那根线 按比例调节

        f_top = f_divTop;
        f_left1 = f_width * 0.25f;
        float f_deviceLeft = f_left1;
        lgUtil.setViewFLayout(f_deviceLeft, f_top, f_height * 1.777562862669245f, f_height, myDeviceIv);


        // The tip spans 80% of the card width and is centred: in the example it is 691.2 wide at
        // left 86.4. loadTop = 540 + 146.88 + 64.8 = 751.68.
        float tipLeft = screenWidth * 0.8f * 0.8f;
        float loadLeft = (screenWidth * 0.8f - tipLeft)/2;
        float loadTop = screenHeight * 0.25f + f_top + 1.5f * (screenHeight * 0.020f);

        // Read as an int with default -1; the value decides which of the three card states below
        // is set up.
        radarTag = (int) SPUtils.get(activity,"haveRadarTag",-1);              // 获取绑定的雷达标签
        Log.e("radarTag","radarTag " + radarTag);

        // Loading state: rows hidden, refresh link with its icon, and the load image centred. The
        // load image is about 623 wide at left ≈ 120.5, top 241.92 in the example, with the green
        // tip placed one 2% gap below loadTop.
        if(radarTag == -1){
            setViewGone();
            myUserModifyInfoTx.setText(R.string.refresh);
            myUserInfoTx.setText(" ");                                                             //用户基本信息要改变
            myDeviceIv.setImageResource(R.mipmap.my_load);
            float f_load_width = f_height * 1.2017543859649123f;
            lgUtil.setViewFLayout((f_width-f_load_width)/2,  f_top+(f_tab_width + 1.2f * (screenHeight * 0.020f)), f_load_width, f_height, myDeviceIv);
            myUserModifyInfoTx.setText(R.string.refresh);                                          //我的信息要改变
            //获取刷新对应的图片
            Drawable drawable= getResources().getDrawable(R.mipmap.my_refresh);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            myUserModifyInfoTx.setCompoundDrawables(drawable,null,null,null);
            lgUtil.setViewFLayout(loadLeft, loadTop + screenHeight * 0.020f, tipLeft, WRAP_CONTENT, myDeviceTip);
            myDeviceTip.setText(R.string.getDeviceInfor);                                //用户基本信息要改变
            myDeviceTip.setCompoundDrawables(null,null,null,null);
            myDeviceTip.setTextColor(activity.getResources().getColor(R.color.green));
        }else if (radarTag == 0){
            // State 0: device card with the full-width image, 864 by 864*0.719 ≈ 621.2 at top 43.2
            // in the example, and the profile rows hidden.
            lgUtil.setViewFLayout(loadLeft, loadTop, tipLeft, WRAP_CONTENT, myDeviceTip);
            setH1AndH1ProImg(true);
            f_height = f_width * 0.71896315f;
            lgUtil.setViewFLayout(0, screenHeight * 0.020f, f_width, f_height, myDeviceIv);
            setViewGone();
        }else {
            // Any other tag: profile rows are shown and stacked.
            setH1AndH1ProImg(false);
            //用户基本信息
            float mUserAgeTxLeft = f_width * 0.04f;
            float meTop = f_top + screenHeight * 0.020f;
            float f_ai_width = screenHeight * 0.05f;


            float width = screenWidth * 0.06f;
            // Rows start at 146.88 + 43.2 = 190.08 in the example with icons 64.8 square at left
            // 34.56, text at left 123.12, and each row 108 below the last. The tip follows at
            // 730.08.
            float f_Left = mUserAgeTxLeft + mUserAgeTxLeft + f_ai_width / 2;
            lgUtil.setViewFLayout(mUserAgeTxLeft, meTop, width, width, myNameIv);
            lgUtil.setViewFLayout(f_Left, meTop, WRAP_CONTENT, WRAP_CONTENT, myUserNameTx);
            // Every row adds the same f_ai_width, so a sixth row would need one more step before
            // the tip is placed.
            meTop += f_ai_width;
            lgUtil.setViewFLayout(mUserAgeTxLeft, meTop, width, width, myGenderIv);
            lgUtil.setViewFLayout(f_Left, meTop, WRAP_CONTENT, WRAP_CONTENT, myUserGenderTx);
            meTop += f_ai_width;

            lgUtil.setViewFLayout(mUserAgeTxLeft, meTop, width, width, myAgeIv);
            lgUtil.setViewFLayout(f_Left, meTop, WRAP_CONTENT, WRAP_CONTENT, myUserAgeTx);
            meTop += f_ai_width ;

            lgUtil.setViewFLayout(mUserAgeTxLeft, meTop, width, width, myWeightIv);
            lgUtil.setViewFLayout(f_Left, meTop, WRAP_CONTENT, WRAP_CONTENT, myUseWeightTx);
            meTop += f_ai_width ;

            lgUtil.setViewFLayout(mUserAgeTxLeft, meTop, width, width, myHeightIv);
            lgUtil.setViewFLayout(f_Left, meTop, WRAP_CONTENT, WRAP_CONTENT, myUseHeightTx);
            meTop += f_ai_width ;
            lgUtil.setViewFLayout(f_Left * 0.15f, meTop,  WRAP_CONTENT, WRAP_CONTENT, myDeviceTip);

            //我的设备线
            lgUtil.setViewFLayout(divLeft, screenHeight * 0.90f, MATCH_PARENT, WRAP_CONTENT, myDivideline);

        }

        // Shared text size in pixels, 2160*0.07/4 = 37.8 in the example; the title uses 1.1 times
        // it and the tip 0.75 times it.
        float f_text_size = screenHeight * 0.07f;                   //调整整体UI界面的文字大小
        f_text_size = f_text_size/4;
        //圆角
        f_radius = screenHeight * 0.020f;
        // Both rounded frames use a radius of 2% of the screen height, 43.2 px in the example.
        myUserInfoFl.setRadius(f_radius);
        myInfoFl.setRadius(f_radius);

        myUserNameTx.setTextSize(TypedValue.COMPLEX_UNIT_PX,f_text_size);
        // Labels under the icons use a quarter of the icon side, 40.5 px in the example, so they
        // scale with the icons and not with the shared text size.
        float f_icon_text_size = f_edge / 4;                        //小图标文字的大小
        myServiceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_icon_text_size);
        myDeviceManageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_icon_text_size);
        myGeneralSetTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_icon_text_size);
        myHealthReportTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_icon_text_size);

        myUserInfoTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f * f_text_size);
        myUserModifyInfoTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_text_size);
        myUserNameTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_text_size);
        myUserAgeTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_text_size);
        myUserGenderTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_text_size);
        myUseHeightTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_text_size);
        myUseWeightTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_text_size);
        myDeviceTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_text_size * 0.75f);

    }

    @Override
    public void onClick(View v) {
        // The bound flag gates only modify-info and device management; settings, service and
        // health report open whether or not a device is bound.
        switch (v.getId()) {
            case R.id.myUserModifyInfoTx:                                          // 修改信息

                // Re-read here because the preference may change while this page stays on screen.
                hasBinder = SpUtil.getBoolean(activity,"haveBinder",false);
                if (hasBinder) {

                    // The radarTag from the last layout pass picks the action. -1 only notifies
                    // the host and shows a refreshing toast. 0 opens device-name editing after
                    // exit(true). Any other value opens user-info editing after exit(false).
                    if(radarTag == -1){
                        if (myExitCallback != null) {
                            myExitCallback.exit(false);
                        }
                        Toast.makeText(activity, "正在刷新", Toast.LENGTH_SHORT).show();
                    }else if (radarTag == 0){
                        if (myExitCallback != null) {
                            myExitCallback.exit(true);
                        }
                        startActivity(new Intent(activity, ModifyDeviceNameActivity.class));
                    }else {
                        if (myExitCallback != null) {
                            myExitCallback.exit(false);
                        }
                        Intent inFoIntent = new Intent(activity, ModifyUserInfoActivity.class);
                        // Extra "myModify" set to 1 for the opened screen to read.
                        inFoIntent.putExtra("myModify",1);
                        startActivity(inFoIntent);
                    }

                }else {
                    Toast.makeText(activity,"请先前往首页添加设备",Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.myGeneralSetIv:                                      // 通用设置
                intent.setClass(activity, GeneralSetActivity.class);
                // Started through the host activity rather than the fragment, with request code 1,
                // so the result goes to the host's onActivityResult.
                activity.startActivityForResult(intent,1);
                break;
            case R.id.myServiceIv:                                          // 我的服务
                intent.setClass(activity, MyServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.myHealthReportIv:                                     // 健康报告
                intent.setClass(activity, HealthReportActivity.class);
                startActivity(intent);
                break;

            case R.id.myDeviceManageIv:                                          // 设备管理
                // Same bound check as the modify-info case; without a device only a toast is
                // shown.
                hasBinder = SpUtil.getBoolean(activity,"haveBinder",false);
                if (!hasBinder){
                    Toast.makeText(activity,"请先前往首页添加设备",Toast.LENGTH_SHORT).show();
                }else {
                    intent.setClass(activity, DeviceManageActivity.class);
                    activity.startActivity(intent);
                }

                break;
        }
    }


    /**
     * true sets up the device card: rows hidden, the product name or "h1-24782a" as the title, the
     * "type-mac" tip or "H1-234D" in green, and the device image. false shows the rows with the
     * H1Pro image, the user-info title and a gray tip with an icon.
     */
    private void setH1AndH1ProImg(boolean isH1) {
        if (isH1){
            //h1 需要改变设备搜索状态
            setViewGone();
            myUserModifyInfoTx.setText(R.string.modify_info_tip);                //我的信息要改变
            // The default text stays only when productName is empty.
            myUserInfoTx.setText("h1-24782a");
            if (!TextUtils.isEmpty(productName)){
                myUserInfoTx.setText(productName);
            }

            myDeviceTip.setText("H1-234D");
            // The tip changes only when both the type and the mac are non-empty; otherwise the
            // default text set just above remains.
            if (!TextUtils.isEmpty(deviceType) && !TextUtils.isEmpty(mac)){
                myDeviceTip.setText(deviceType+"-"+mac);
            }
            myDeviceTip.setTextColor(activity.getResources().getColor(R.color.green));

            //字体左图片
            Drawable drawable= getResources().getDrawable(R.mipmap.script_info);
            // setCompoundDrawables uses the drawable's current bounds, so bounds are set to its
            // intrinsic minimum size first; without them the icon would draw with zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            myUserModifyInfoTx.setCompoundDrawables(drawable,null,null,null);

            myDeviceTip.setCompoundDrawables(null,null,null,null);

            myDeviceIv.setImageResource(R.mipmap.my_device_pro);

        }else {
            setViewVisible();
            myDeviceIv.setImageResource(R.mipmap.my_deviceh1);

            Drawable drawable= getResources().getDrawable(R.mipmap.script_info);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            myUserModifyInfoTx.setCompoundDrawables(drawable,null,null,null);

            myUserModifyInfoTx.setText(R.string.modify_info);                //我的信息要改变
            myUserInfoTx.setText(R.string.device_user_info);

            //H1Pro提示
            myDeviceTip.setText(R.string.h1pro_tip);
            // Same bounds step for the tip icon; the tip text turns gray here, while the other
            // branch sets it green.
            Drawable drawable1 = getResources().getDrawable(R.mipmap.tip);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            myDeviceTip.setCompoundDrawables(drawable1,null,null,null);
            myDeviceTip.setTextColor(activity.getResources().getColor(R.color.gray));

        }
    }

    /**
     * Covers the five profile rows, each a text and its icon; the device tip and card title are
     * not touched.
     */
    private void setViewVisible() {
        myUserNameTx.setVisibility(View.VISIBLE);
        myUserAgeTx.setVisibility(View.VISIBLE);
        myUseHeightTx.setVisibility(View.VISIBLE);
        myUseWeightTx.setVisibility(View.VISIBLE);
        myUserGenderTx.setVisibility(View.VISIBLE);

        myHeightIv.setVisibility(View.VISIBLE);
        myWeightIv.setVisibility(View.VISIBLE);
        myAgeIv.setVisibility(View.VISIBLE);
        myGenderIv.setVisibility(View.VISIBLE);
        myNameIv.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the same ten views that setViewVisible shows, using GONE so they take no space in the
     * card.
     */
    private void setViewGone() {
        myUserNameTx.setVisibility(View.GONE);
        myUserAgeTx.setVisibility(View.GONE);
        myUseHeightTx.setVisibility(View.GONE);
        myUseWeightTx.setVisibility(View.GONE);
        myUserGenderTx.setVisibility(View.GONE);

        myHeightIv.setVisibility(View.GONE);
        myWeightIv.setVisibility(View.GONE);
        myAgeIv.setVisibility(View.GONE);
        myGenderIv.setVisibility(View.GONE);
        myNameIv.setVisibility(View.GONE);
    }


    /**
     * Implemented by the host and checked in onAttach; onClick calls exit before leaving through
     * the modify-info link, passing true only for radar tag 0.
     */
    public interface MyExitCallback {
        void exit(boolean show);
    }
}
