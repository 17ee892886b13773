/*
 * Shows run time on a screen with "today" and "total" tabs, a large clock-style display, a tip
 * line, a logo and a device picture. onCreate finds the views, stacks them down the screen using a
 * running y offset, sizes the text as a fraction of screen height, and fills the display from
 * "currentRunTime" and the tip from "totalRunTime". Tapping a tab swaps the tab backgrounds and
 * colours and re-reads the matching stored value. The back arrow closes the screen.
 */
package logic.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.logic.HKang.R;

import java.text.DecimalFormat;

import logic.utils.SPUtils;
import logic.utils.lgUtil;

public class TimingActivity extends AppCompatActivity implements View.OnClickListener {
    public static final float TVHSl = 0.07f;
    public static final float IndSl = 0.01f;
    public TextView timing_today,timing_total;
    public ImageView timing_back,timing_logo,timing_device;
    public TextView show_timeTv;
    public TextView show_timeTipTv;
    public float screenWidth;
    public float screenHeight;
    /**
     * Pads to at least two digits: 5 becomes "05", while 125 stays "125".
     */
    public DecimalFormat timeFormat = new DecimalFormat("00");
    /**
     * Measures how wide mString would be in pixels with the view's current paint (font and size),
     * and logs that width under the tag "textwidth".
     */
    private float getTextWidth(TextView mTextView, String mString) {

        Paint mPaint = mTextView.getPaint();
        float mTextWidth = mPaint.measureText(mString);
        Log.e("textwidth", "textView getPaint measureText:" + mTextWidth);
        return mTextWidth;

    }
    private void initView() {
        timing_today = findViewById(R.id.today_timeTv);
        timing_total = findViewById(R.id.total_timeTv);
        timing_back = findViewById(R.id.timing_back);
        timing_logo = findViewById(R.id.timing_logo);
        timing_device = findViewById(R.id.timing_device);
        show_timeTv = findViewById(R.id.show_timeTv);
        show_timeTipTv = findViewById(R.id.show_timeTipTv);
    }

    private void lgSetLayout() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // This compares the requested orientation; any value other than portrait goes to the
        // landscape method.
        boolean isportrait = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (isportrait) {
            //竖屏
            lgSetLayoutPort(metrics);
        } else {
            lgSetLayoutLand(metrics);
        }
    }

    /**
     * Only records the size and then reuses the portrait layout.
     */
    private void lgSetLayoutLand(DisplayMetrics metrics) {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        lgSetLayoutPort(metrics);
    }

    private void lgSetLayoutPort(DisplayMetrics metrics) {
        lgUtil.isNotchScreen(TimingActivity.this);
        int barHeight = lgUtil.getBarHeight(TimingActivity.this);
        // Zeroed, so screenHeight equals heightPixels.
        barHeight = 0;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels + barHeight;
        float textTopMargin;
        // textMargin is 1% of the height, the small gap between stacked views: 19.2 px at 1920.
        float textMargin = IndSl * screenHeight;
        float paperWidth;
        float paperHeight;
        // textTopMargin is a running y cursor. Each later block adds the previous view's height
        // plus a gap, so the views stack with no overlap. At 1920 it starts at 192.
        textTopMargin = screenHeight * 0.1f;

        float imageSize = screenWidth * 0.052f;

        //图片设置区域
        lgUtil.setViewFLayout(screenWidth * 0.129f, textTopMargin, imageSize, 1.7428571f * imageSize, timing_back);

        paperWidth = screenWidth/3;
        paperHeight = 0.2909699f * paperWidth;
        // The right margin is 0.06 times the screen height, not the width. At 1080x1920 the logo
        // is 360x104.7 px at x=604.8.
        lgUtil.setViewFLayout(screenWidth - paperWidth - 0.03f * screenHeight * 2, textTopMargin, paperWidth, paperHeight, timing_logo);


        //文本tv设置区域
        float sectionGap = 0.15f * screenHeight;
        textTopMargin = textTopMargin + sectionGap;
        paperWidth = (screenWidth / 4);
        paperHeight = 0.31983805f * paperWidth;
        // The two tabs are each W/4 wide, starting at W/4, with the second shifted by its width
        // plus textMargin. At 1080x1920: y=480, x=270 and x=559.2, height about 86.4.
        lgUtil.setViewFLayout(screenWidth / 4, textTopMargin , paperWidth, paperHeight, timing_today);
        lgUtil.setViewFLayout(screenWidth / 4 + textMargin + paperWidth, textTopMargin , paperWidth, paperHeight, timing_total);



        // At 1920 the display row moves to y=480+38.4+86.4=604.8. It is 540 px wide at x=270, so
        // it is centred, and twice the tab height, about 172.7.
        textTopMargin = textTopMargin + (2 * textMargin + paperHeight);
        paperWidth = (screenWidth / 2);
        paperHeight = 2 * paperHeight;
        lgUtil.setViewFLayout(screenWidth / 4, textTopMargin , paperWidth, paperHeight, show_timeTv);

        // Next y is 604.8+19.2+172.7=796.7. The tip line is 756 px wide at x=162, and its height
        // halves back to about 86.4.
        textTopMargin = textTopMargin + (textMargin + paperHeight);
        paperWidth = (0.7f * screenWidth);
        paperHeight = paperHeight / 2;
        lgUtil.setViewFLayout((screenWidth - paperWidth)/2, textTopMargin , paperWidth, paperHeight, show_timeTipTv);


        // Next y is about 1099.1. The device image is 1.5 times the tip width, 1134 px on a 1080
        // px screen, so x comes out to -27 and the image overhangs both edges equally.
        textTopMargin = textTopMargin + (paperHeight + sectionGap * 3 / 4);
        paperWidth = 1.5f * paperWidth;
        paperHeight = 0.49149337f * paperWidth;
        lgUtil.setViewFLayout((screenWidth - paperWidth)/2, textTopMargin , paperWidth, paperHeight, timing_device);

        show_timeTipTv.getText().toString();


        // Sizes are in raw pixels so they scale with height. At 1920 the tabs are 30.72 px, the
        // display 115.2 px and the tip 39.9 px.
        float textSize = 0.016f * screenHeight;
        timing_today.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        timing_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        show_timeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.06f * screenHeight);
        show_timeTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.3f);

    }

    /**
     * Colours the characters from index 11 up to 11+index green; in onCreate the first 11
     * characters are the fixed Chinese prefix, so the colour lands on the hour digits. For an
     * hours value of "12", the span covers positions 11 to 13. An empty string is skipped. A
     * string shorter than 11+index makes setSpan throw.
     */
    private void setTextStyle(String str, int index, TextView tv) {
        if (!str.equals("")) {
            getTextWidth(tv, str);

            SpannableString word = new SpannableString(str);
            //提示语前11个字之后的小时数标为绿色
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.green));
            word.setSpan(span, 11, index + 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(word);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing);
        initView();
        lgSetLayout();

        timing_today.setOnClickListener(this);
        timing_total.setOnClickListener(this);
        timing_back.setOnClickListener(this);
        // The (Long) cast needs the stored value to be a Long. If the key is absent, the default
        // 10 gives an hours value of "0".
        long total_time = (Long)SPUtils.get(this,"totalRunTime",(long)10);
        String tmpHour = total_time/60 + "";
        // Integer division drops the remainder: 125 gives "2".
        show_timeTipTv.setText("负离子已经累计陪伴你约" + tmpHour + "小时");
        setTextStyle(show_timeTipTv.getText().toString(),tmpHour.length(),show_timeTipTv);

        long current_time = (Long)SPUtils.get(this,"currentRunTime",(long)10);

        // With current_time=125 the display reads "02:05"; with the default 10 it reads "00:10".
        show_timeTv.setText(timeFormat.format(current_time/60)+":"+timeFormat.format(current_time%60));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.today_timeTv:
                timing_today.setBackgroundResource(R.mipmap.time_txbg_sel);
                timing_total.setBackgroundResource(R.mipmap.time_txbg_nor);

                timing_today.setTextColor(getResources().getColor(R.color.white));
                timing_total.setTextColor(getResources().getColor(R.color.colorBlack));

                // Re-reading on each tap means the display reflects the latest stored value, not
                // the one loaded in onCreate.
                long current_time = (Long)SPUtils.get(this,"currentRunTime",(long)10);
                show_timeTv.setText(timeFormat.format(current_time/60)+":"+timeFormat.format(current_time%60));
                break;
            case R.id.total_timeTv:

                long total_time = (Long)SPUtils.get(this,"totalRunTime",(long)10);

                timing_total.setTextColor(getResources().getColor(R.color.white));

                timing_today.setTextColor(getResources().getColor(R.color.colorBlack));

                show_timeTv.setText(timeFormat.format(total_time/60)+":"+timeFormat.format(total_time%60));

                timing_total.setBackgroundResource(R.mipmap.time_txbg_sel);
                timing_today.setBackgroundResource(R.mipmap.time_txbg_nor);

                break;
            case R.id.timing_back:
                this.finish();
                break;
        }
    }
}
