/*
 * Shows a feedback form where the user picks an issue type from a drop-down list, writes the
 * feedback text and an 11-character phone number, then sends them to the IoT backend's feedback
 * path. onCreate inflates the layout, binds the views, and sizes and places each view from the
 * display's pixel size. It then wires the clicks and asks for the phone-state permission. Tapping
 * the type header sets isSelect, so the next layout pass opens the list and pushes the inputs
 * down. Picking an item stores a server type code and a label index, closes the list and lays out
 * again. Submitting checks the fields and fills the shared params map before sending it; the
 * callback only posts a message to mHandler, which shows the result toast.
 */
package logic.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.logic.HKang.R;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import logic.myview.FilletFrameLayout;
import logic.utils.SPUtils;
import logic.utils.lgUtil;

/**
 * 反馈
 */

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView back, inputPhoneiv;
    public ImageView logo;
    public TextView tip, submit;
    public TextView tissue_type, tissue_machine, tissue_network, tissue_error, tissue_function, tissue_other;
    public EditText inputEt, inputPhoneEt;
    public FilletFrameLayout input_fl, inputPhone_fl, submit_fl, issue_list;
    /* API 相关 */
    public static final String FEEDBACK = "/feedback/add";
    /**
     * Cleared and refilled on each submit that passes every check, and read by listByFeedback when
     * it builds the request, so keys from an earlier submit are not carried over.
     */
    public Map<String, Object> params = new HashMap<>();

    /* 屏幕 相关 */
    public float screenWidth = 0, screenHeight = 0;

    public static final float TVHSl = 0.07f, IndSl = 0.01f;
    public static final int REQUESTCODE = 666;
    public static final int SUBMITERROR = 566;
    public static final int SUBMITSUCCESSFUL = 567;
    /**
     * Code of the last response received, -1 until the first one arrives.
     */
    public int responseCode = -1;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUBMITSUCCESSFUL:
                    Toast.makeText(FeedBackActivity.this, "您的反馈已收到，正在处理", Toast.LENGTH_SHORT).show();
                    break;
                case SUBMITERROR:
                    Toast.makeText(FeedBackActivity.this, "反馈提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Both stay -1 until a list item is picked, and submit refuses to send while either is -1.
     */
    public int type = -1, typeTag = -1;
    /**
     * When true, the layout pass places and sizes issue_list under the header and moves every view
     * below it down by the list height.
     */
    public boolean isSelect = false;
    /**
     * Each entry is shown in the header once picked and is sent as the topic, indexed by typeTag.
     */
    public String[] typeLabels = new String[]{"机器问题", "配网问题", "反馈问题", "功能建议", "其他问题"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_back);
        initView();
        lgSetLayout();
        onclick();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back to onRequestPermissionsResult under REQUESTCODE. No step of
            // the form waits for the grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUESTCODE);
        }

    }

    /**
     * Looks up the package info for the fixed package name with no flags and returns its
     * versionName. A null or empty name and any lookup exception all give "", so submit then sends
     * just "Version ".
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.logic.HKang", 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Must run after setContentView and before lgSetLayout and onclick, which both use these
     * fields.
     */
    private void initView() {
        back = findViewById(R.id.feedback_back);
        logo = findViewById(R.id.feedback_logo);
        tip = findViewById(R.id.feedback_tip);
        input_fl = findViewById(R.id.feedback_input_Fl);
        inputPhone_fl = findViewById(R.id.feedback_phone_Fl);
        submit_fl = findViewById(R.id.feedback_submit_Fl);
        submit = findViewById(R.id.feedback_submit_Tv);
        inputPhoneiv = findViewById(R.id.feedback_phone_iv);
        inputEt = findViewById(R.id.feedback_inputEt);
        inputPhoneEt = findViewById(R.id.feedback_input_phoneEt);
        issue_list = findViewById(R.id.feedback_tissue_list);
        tissue_type = findViewById(R.id.feedback_tissue_type);
        tissue_machine = findViewById(R.id.feedback_tissue_machine);
        tissue_network = findViewById(R.id.feedback_tissue_network);
        tissue_error = findViewById(R.id.feedback_tissue_error);
        tissue_function = findViewById(R.id.feedback_tissue_function);
        tissue_other = findViewById(R.id.feedback_tissue_other);
    }


    /**
     * Runs again after each header or item click so that positions follow isSelect. The requested
     * orientation picks a branch, but both branches end in lgSetLayoutPort.
     */
    private void lgSetLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        boolean isPort = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//竖屏
        if (isPort) lgSetLayoutPort(dm);
        else lgSetLayoutLand(dm);
    }

    private void lgSetLayoutLand(DisplayMetrics dm) {
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        lgSetLayoutPort(dm);
    }

    /**
     * Lays the views out from top to bottom as fractions of the display pixel size, carrying a
     * running top offset. On a 1080x1920 display, spaceHeight is 5.76, listH 307.2, a list row sh
     * 61.44, the header 73.73 high and step 79.61.
     */
    private void lgSetLayoutPort(DisplayMetrics dm) {
        // the bar height is queried but not added to the screen height
        lgUtil.isNotchScreen(this);
        lgUtil.getBarHeight(this);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        float spaceHeight = 0.003f * screenHeight;
        float temp_X, temp_Y, temp_W, temp_H;
        // logo
        temp_X = 0.1f * screenHeight;
        temp_W = 0.4f * screenWidth;
        temp_H = temp_W * 0.37096775f;
        // For the logo, temp_Y holds the left offset and temp_X the top: 432 wide, about 160.3
        // high, left (1080 - 432) / 2 = 324 and top 192, so tipY is about 432.4 on 1080x1920.
        temp_Y = (screenWidth - temp_W) / 2;
        lgUtil.setViewFLayout(temp_Y, temp_X, temp_W, temp_H, logo);
        // the tip starts half a logo height below the logo
        float tipY = temp_X + temp_H * 3 / 2;
        // back
        temp_W = 0.08f * screenWidth;
        temp_H = 1.7428571f * temp_W;
        temp_X = 0.05f * screenHeight;
        temp_Y = 0.02f * screenWidth;

        lgUtil.setViewFLayout(temp_Y, temp_X, temp_W, temp_H, back);
        // tip
        temp_Y = tipY;
        temp_W = 0.65f * screenWidth;
        temp_X = (screenWidth - temp_W) / 2;
        lgUtil.setViewFLayout(temp_X, temp_Y, temp_W, ViewGroup.LayoutParams.WRAP_CONTENT, tip);
        // issue_list
        float step, sw, sh, listH;
        sw = 0.7f * screenWidth;
        listH = 0.16f * screenHeight;
        temp_X = (screenWidth - sw) / 2;
        sh = listH / 5;
        // The header starts two list-row heights below the tip's top, which is 432.4 + 122.9 =
        // 555.3 on 1080x1920.
        temp_Y = temp_Y + 2 * sh;
        temp_W = sw;
        temp_H = 1.2f * sh;
        step = temp_H + spaceHeight / 2;
        lgUtil.setViewFLayout(temp_X, temp_Y, temp_W, temp_H, tissue_type);
        temp_Y = temp_Y + step;
        // Open, the list sits one step under the header, and its five rows of sh fill listH
        // exactly. The input box then moves down by listH plus two spaces; closed, only one space
        // is added.
        if (isSelect) {
            lgUtil.setViewFLayout(temp_X, temp_Y, sw, listH, issue_list);
            // items are placed inside issue_list
            float itemX = sw * 0.06f;
            float itemY = 0;
            float itemW = ViewGroup.LayoutParams.MATCH_PARENT;
            lgUtil.setViewFLayout(itemX, itemY, itemW, sh, tissue_machine);
            itemY = itemY + sh;
            lgUtil.setViewFLayout(itemX, itemY, itemW, sh, tissue_network);
            itemY = itemY + sh;
            lgUtil.setViewFLayout(itemX, itemY, itemW, sh, tissue_error);
            itemY = itemY + sh;
            lgUtil.setViewFLayout(itemX, itemY, itemW, sh, tissue_function);
            itemY = itemY + sh;
            lgUtil.setViewFLayout(itemX, itemY, itemW, sh, tissue_other);
            temp_Y = temp_Y + (listH + spaceHeight * 2);
        } else {
            temp_Y = temp_Y + spaceHeight;
        }
        // input_fl
        temp_W = 0.7f * screenWidth;
        temp_X = (screenWidth - temp_W) / 2;
        temp_H = 0.3f * screenHeight;
        lgUtil.setViewFLayout(temp_X, temp_Y, temp_W, temp_H, input_fl);
        // inputPhone_fl
        temp_Y = temp_Y + (temp_H + spaceHeight);
        temp_H = 0.074f * screenHeight;
        lgUtil.setViewFLayout(temp_X, temp_Y, temp_W, temp_H, inputPhone_fl);
        // inputPhoneiv
        float iconSize = 0.1f * temp_W;
        float iconX = temp_W * 0.02f;
        lgUtil.setViewFLayout(iconX, (temp_H - iconSize) / 2, iconSize, iconSize, inputPhoneiv);
        // inputPhoneEt
        lgUtil.setViewFLayout(iconX + 1.1f * iconSize, 0, temp_W - iconSize, temp_H, inputPhoneEt);
        // submit_fl
        temp_Y = temp_Y + (spaceHeight * 3 + temp_H);
        lgUtil.setViewFLayout(temp_X, temp_Y, temp_W, temp_H, submit_fl);
        // submit_Tv
        float submitH = temp_H / 2;
        // The label is half the row high and its top sits at a third of the leftover height.
        lgUtil.setViewFLayout(0, (temp_H - submitH) / 3, temp_W, submitH, submit);
        // 字体
        float fontSize = temp_H * 0.23f;
        submit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * 2);
        tissue_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        tissue_machine.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        tissue_network.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        tissue_error.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        tissue_function.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        tissue_other.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    /**
     * iot 网络请求
     */
    private void listByFeedback(String iotId) {
        IoTRequest request = new IoTRequestBuilder().setPath(FEEDBACK).setScheme(Scheme.HTTPS).setApiVersion("1.0.3").setAuthType("iotAuth").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // auth errors are recognised but not handled apart; any failure is reported
                "request auth error.".equals(e.getMessage());
                mHandler.sendEmptyMessage(SUBMITERROR);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                responseCode = ioTResponse.getCode();
                Log.e(" feedback onResponse", "onResponse*** 23333" + ioTResponse.getLocalizedMsg() + "  code  " + responseCode);
                // Only code 200 counts as success. Any other code, like any transport failure,
                // posts SUBMITERROR.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e("feedback onResponse233", " str " + ioTResponse.getData());
                    mHandler.sendEmptyMessage(SUBMITSUCCESSFUL);
                } else {
                    mHandler.sendEmptyMessage(SUBMITERROR);
                }

            }
        });
    }

    /**
     * onclick
     */
    private void onclick() {
        submit.setOnClickListener(this);
        tissue_machine.setOnClickListener(this);
        tissue_network.setOnClickListener(this);
        tissue_error.setOnClickListener(this);
        tissue_function.setOnClickListener(this);
        tissue_other.setOnClickListener(this);
        tissue_type.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            // The header only opens the list; the list is closed by picking an item.
            case R.id.feedback_tissue_type://问题类型
                isSelect = true;
                if (isSelect) {
                    issue_list.setVisibility(View.VISIBLE);
                } else {
                    issue_list.setVisibility(View.GONE);
                }
                lgSetLayout();
                break;
            case R.id.feedback_tissue_machine://机器问题
                // type is the code sent to the server and typeTag indexes typeLabels for the label and
                // topic. Each case sets both, and the order of typeLabels must match typeTag 0 to 4.
                type = 1;
                typeTag = 0;
                isSelect = false;
                lgSetLayout();
                tissue_type.setText(typeLabels[typeTag]);
                issue_list.setVisibility(View.GONE);
                lgSetLayout();
                break;
            // Same pattern as the machine case: here type 2 goes to the server and index 1 picks
            // the label.
            case R.id.feedback_tissue_network://配网问题
                type = 2;
                typeTag = 1;
                isSelect = false;
                lgSetLayout();
                tissue_type.setText(typeLabels[typeTag]);
                issue_list.setVisibility(View.GONE);
                break;
            case R.id.feedback_tissue_error://反馈问题
                // The last three items use server codes 101, 102 and 103 against label indexes 2,
                // 3 and 4.
                type = 101;
                typeTag = 2;
                isSelect = false;
                lgSetLayout();
                tissue_type.setText(typeLabels[typeTag]);
                issue_list.setVisibility(View.GONE);
                break;
            case R.id.feedback_tissue_function://功能建议
                type = 102;
                typeTag = 3;
                isSelect = false;
                lgSetLayout();
                tissue_type.setText(typeLabels[typeTag]);
                issue_list.setVisibility(View.GONE);
                break;
            case R.id.feedback_tissue_other://其他问题
                type = 103;
                typeTag = 4;
                isSelect = false;
                lgSetLayout();
                tissue_type.setText(typeLabels[typeTag]);
                issue_list.setVisibility(View.GONE);
                break;
            // Checks run in order: feedback text, OS release, phone length, picked type, stored
            // iotId. The first one that fails stops the submit, with a toast or, for the release
            // and iotId checks, silently.
            case R.id.feedback_submit_Tv:
                String content = inputEt.getText().toString();
                String phoneNum = inputPhoneEt.getText().toString();
                String phoneSystem = android.os.Build.VERSION.RELEASE;
                String phoneType = android.os.Build.MODEL;
                // Read from shared preferences, defaulting to "" when absent. The submit stops if
                // it is empty.
                String iotId = (String) SPUtils.get(this, "iotId", "");

                Log.e("提交", "type" + type + "content " + content + "  phoneNum " + phoneNum + " phoneSystem " + phoneSystem + " phoneType " + phoneType + " iotId " + iotId);
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "请输入反馈内容，内容不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // An empty phone number goes on to the message below.
                if (TextUtils.isEmpty(phoneSystem)) {
                    break;
                }
                // Counts characters, not digits, so any 11-character text passes.
                if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                    Toast.makeText(this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (type == -1 || typeTag == -1) {
                    Toast.makeText(this, "请选择要反馈的问题", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(iotId)) {
                    break;
                }
                // Eight keys are put on each send. type goes as an Integer, and topic is the label
                // picked through typeTag.
                params.clear();
                params.put("mobileSystem", "Android" + phoneSystem);
                params.put("appVersion", "Version " + getAppVersionName(this));
                params.put("type", type);
                params.put("content", content);
                params.put("mobileModel", phoneType);
                params.put("iotId", iotId);
                params.put("contact", phoneNum);
                params.put("topic", typeLabels[typeTag]);
                // Thanks only for feedback that is sent.
                Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                // Runs after the thank-you toast, so the result toast from mHandler follows it.
                listByFeedback(iotId);

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE:
                if (hasAllPermissionsGranted(grantResults)) {
                    Log.e("权限以获取read phone", "权限有了");
                }
                break;
        }
    }

    /**
     * Returns true for an empty array, which Android passes when the permission prompt is
     * interrupted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
