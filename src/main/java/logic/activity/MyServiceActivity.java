/*
 * Shows a service screen with a back arrow, a contact image and a QR-code image. onCreate finds
 * the three views, places each one at pixel positions computed from screen-size fractions, then
 * attaches click listeners. initView must run before the layout and listener steps, because they
 * use its fields. onResume picks which image set to show from the stored "haveBinder" flag.
 * Tapping the back arrow closes the screen.
 */
package logic.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.aliyun.iot.aep.sdk.framework.utils.SpUtil;
import com.logic.HKang.R;

import logic.utils.lgUtil;

public class MyServiceActivity extends AppCompatActivity implements View.OnClickListener {
    public static final float TVHSl = 0.07f;
    public static final float IndSl = 0.01f;
    public ImageView back;
    public ImageView contact,qrcode;
    /**
     * Filled in pixels by the layout methods; they stay 0 until lgSetLayout runs.
     */
    public float screenWidth = 0f;
    public float screenHeight = 0f;
    public Animation mAnimation1,mAnimation2,mAnimation3;
    private void initView() {
        back = findViewById(R.id.service_back);
        contact = findViewById(R.id.service_contact);
        qrcode = findViewById(R.id.service_qrcode);
    }
    /**
     * Both views come from initView, so calling this first would throw a NullPointerException.
     */
    private void onclick() {
        qrcode.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void lgSetLayout() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // This compares the orientation the activity requested, not the device's actual rotation,
        // so any value other than portrait, including unspecified, takes the landscape branch.
        boolean isportrait = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (isportrait) {
            //竖屏
            lgSetLayoutPort(metrics);
        } else {
            lgSetLayoutLand(metrics);
        }
    }

    /**
     * Only records the screen size, then reuses the portrait routine, so both orientations share
     * one set of proportions.
     */
    private void lgSetLayoutLand(DisplayMetrics metrics) {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        float size = screenHeight / 8f;
        size = Math.min(size, 150);
        lgSetLayoutPort(metrics);
    }

    private void lgSetLayoutPort(DisplayMetrics metrics) {
        lgUtil.isNotchScreen(MyServiceActivity.this);
        int barHeight = lgUtil.getBarHeight(MyServiceActivity.this);
        //不计入状态栏高度
        barHeight = 0;
        screenWidth = metrics.widthPixels;
        // Because barHeight is zeroed, screenHeight is just heightPixels and every vertical
        // position is a fraction of the full display height.
        screenHeight = metrics.heightPixels + barHeight;
        float paperWidth ;
        float paperHeight;
        // On a 1080x1920 screen the back arrow is 34.56 px wide and 60.2 px tall, placed at
        // x=139.3, y=149.8.
        float imageSize = screenWidth * 0.032f;
        lgUtil.setViewFLayout(screenWidth * 0.129f, 0.078f * screenHeight, imageSize, 1.7428571f * imageSize, back);

        paperWidth = (screenWidth * 0.36f);
        paperHeight = 1.1208227f * paperWidth;
        // The x value centres the view: (screenWidth - width)/2. At 1080x1920 the QR image is
        // 388.8x435.8 px at x=345.6, y=341.4, so it ends near y=777.
        lgUtil.setViewFLayout(0.5f * (screenWidth - paperWidth), 0.1778f*screenHeight, paperWidth, paperHeight, qrcode);

        paperWidth = (screenWidth * 0.38f);
        paperHeight = 0.84299517f * paperWidth;
        // At 1080x1920 the contact image is 410.4x346.0 px at x=334.8, y=883.2, below the QR
        // image.
        lgUtil.setViewFLayout(0.5f * (screenWidth - paperWidth), 0.46f*screenHeight, paperWidth, paperHeight, contact);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
        initView();
        lgSetLayout();
        onclick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the key was never stored, the default is false. Running this in onResume rather than
        // onCreate re-checks the flag every time the screen returns to the foreground.
        if (SpUtil.getBoolean(MyServiceActivity.this, "haveBinder",false)) {

                contact.setImageResource(R.mipmap.service_contact);
                qrcode.setImageResource(R.mipmap.service_qrcode);

        } else {

                contact.setImageResource(R.mipmap.service_contact1);
                qrcode.setImageResource(R.mipmap.qcode1);

        }
    }



    @Override
    public void onClick(View v) {
        // Only the back arrow's id is matched; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.service_back:
                this.finish();
                break;
        }
    }
}
