/*
 * Shows a health report screen in pixels taken from the display metrics. It holds a back icon,
 * day/week/month tabs, a status line with a star rating, a detection time, a risk heading over
 * three labels with bars, and a tip. onCreate stores 1 under the preference key myModify, then
 * binds views, lays them out and registers listeners, in that order, because the last two use the
 * fields initView fills. All clicks reach one handler, and it acts only on the back icon. The
 * rating bar starts at 3 whole stars and logs each change.
 */
package logic.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.logic.HKang.R;

import logic.myview.MyRatingBar;
import logic.utils.SPUtils;
import logic.utils.lgUtil;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class HealthReportActivity extends AppCompatActivity implements View.OnClickListener{
    public TextView dayReport, weekReport, monthReport;
    public ImageView  back;
    public float screenWidth = 0f, screenHeight = 0f;
    public TextView healthStatus, detectTime, healthRisk, uricAcid,
            bloodLipid, heartRate, healthTip;
    public ProgressBar uricAcidBar, bloodLipidBar, heartRateBar;
    public MyRatingBar healthRating;
    public Animation mAnimation1,mAnimation2,mAnimation3;
    public static final float IndSl = 0.01f;
    public static final float TVHSl = 0.07f;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_report);

        // Written before any view is bound, so the value is stored even if a later step throws.
        SPUtils.put(HealthReportActivity.this, "myModify", 1);

        initView();

        lgSetLayout();

        onclick();

    }
        private void initView() {
            back = findViewById(R.id.health_back);
            dayReport = findViewById(R.id.health_day_report);
            weekReport = findViewById(R.id.health_week_report);
            monthReport = findViewById(R.id.health_month_report);
            healthStatus = findViewById(R.id.health_status);
            detectTime = findViewById(R.id.health_detect);
            healthRisk = findViewById(R.id.health_risk);
            uricAcid = findViewById(R.id.health_uric_acid);
            bloodLipid = findViewById(R.id.health_blood_lipid);
            heartRate = findViewById(R.id.health_heart_rate);
            healthTip = findViewById(R.id.health_tip);
            uricAcidBar = findViewById(R.id.health_uric_acid_bar);
            bloodLipidBar = findViewById(R.id.health_blood_lipid_bar);
            heartRateBar = findViewById(R.id.health_heart_rate_bar);
            healthRating = findViewById(R.id.health_ratingbar);

        }

        private void lgSetLayout() {
            DisplayMetrics display = getResources().getDisplayMetrics();
            // Any requested orientation other than portrait goes through lgSetLayoutLand, which
            // also ends in lgSetLayoutPort.
            int ori = getRequestedOrientation();
            boolean isPort = (ori== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if(isPort){
                lgSetLayoutPort(display);
            }
            else{
                lgSetLayoutLand(display);
            }
        }

        private void lgSetLayoutLand(DisplayMetrics display){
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
            //返回图标
            float layoutY = (screenHeight * 0.03f );
            float layoutWidth = screenWidth * 0.052f;
            // The back icon keeps a 35:61 width-to-height ratio: 56.16 wide gives 97.88 high, at y
            // 57.6.
            float layoutHeight = layoutWidth * 61 /35;
            float layoutX = screenWidth * 0.1f ;
            lgUtil.setViewFLayout(layoutX, layoutY, layoutWidth, layoutHeight, back);

            //三个日期
            layoutY = screenHeight * 0.12f;
            // Tabs are 15.37% of width wide (166) and 0.30722892 of that high (51).
            layoutHeight = screenWidth * 0.1537f * 0.30722892f;
            layoutWidth = screenWidth * 0.1537f;
            // interval1 is a third of the width the three tabs leave free: (1080 - 498) / 3 = 194,
            // which is the day tab's x.
            float interval1 = ( screenWidth - 3*layoutWidth)/3;
            lgUtil.setViewFLayout(interval1, layoutY, layoutWidth, layoutHeight, dayReport);
            // The gap between tabs is 3.1% of height, not width (59.52). Week therefore starts at
            // 194 + 166 + 59.52 = 419.5 and month at 645.0, so the spacing shifts with aspect
            // ratio.
            lgUtil.setViewFLayout((interval1 + layoutWidth + screenHeight * 0.031f ), layoutY, layoutWidth, layoutHeight, weekReport);
            lgUtil.setViewFLayout((interval1 + 2*(layoutWidth + screenHeight * 0.031f )), layoutY, layoutWidth, layoutHeight, monthReport);

            //健康状态
            layoutY = screenHeight * 0.34f;
            layoutX = screenWidth * 0.259f;
            float marginView = screenHeight * 0.01f;
            float marginStar = screenHeight * 0.037f;
            layoutWidth = screenWidth * 0.2f;
            lgUtil.setViewFLayout(layoutX, layoutY, WRAP_CONTENT, WRAP_CONTENT, healthStatus);
            // The stars start marginStar + marginView (90.24) right of the status x and 2% lower.
            // The bar is 20% of width wide (216) and a quarter of that high (54).
            lgUtil.setViewFLayout(layoutX + (marginStar + marginView), layoutY * 1.02f, layoutWidth, layoutWidth/4, healthRating);
            //检测时间
            lgUtil.setViewFLayout(screenWidth * 0.259f, layoutY + marginStar, WRAP_CONTENT, marginStar, detectTime);
            //健康风险
            float riskX = screenWidth * 0.4f;
            // The risk block sits two marginStar steps plus a third of the 3.1% gap below the
            // status line: 652.8 + 142.08 + 19.84 = 814.72.
            layoutY = layoutY + marginStar + (marginStar + screenHeight * 0.031f/3);
            layoutX = screenWidth * 0.21f;
            // Bars keep a 354:40 width-to-height ratio, so they are 179.93 wide and about 20.33
            // high.
            layoutHeight =  screenWidth * 0.1666f * 40/354;
            layoutWidth = screenWidth * 0.1666f;
            float layoutMargin = screenHeight * 0.06f;
            lgUtil.setViewFLayout(riskX, layoutY, WRAP_CONTENT, layoutMargin , healthRisk);
            //健康风险中间结果
            lgUtil.setViewFLayout(screenWidth * 0.24f, layoutY + layoutMargin, WRAP_CONTENT, WRAP_CONTENT , uricAcid);
            lgUtil.setViewFLayout(screenWidth * 0.24f + (layoutMargin + screenHeight * 0.031f), layoutY + layoutMargin, WRAP_CONTENT, WRAP_CONTENT , bloodLipid);
            lgUtil.setViewFLayout(screenWidth * 0.24f + (layoutMargin + screenHeight * 0.031f)*2, layoutY + layoutMargin, WRAP_CONTENT, WRAP_CONTENT , heartRate);

            //进度条
            lgUtil.setViewFLayout(layoutX, layoutY + layoutMargin + screenHeight * 0.031f*1.5f, layoutWidth, layoutHeight, uricAcidBar);
            lgUtil.setViewFLayout(layoutX + (layoutWidth + marginView*2), layoutY + layoutMargin + screenHeight * 0.031f*1.5f, layoutWidth, layoutHeight, bloodLipidBar);
            lgUtil.setViewFLayout(layoutX + (layoutWidth + marginView*2)*2, layoutY + layoutMargin + screenHeight * 0.031f*1.5f, layoutWidth, layoutHeight, heartRateBar);

            //健康建议
            lgUtil.setViewFLayout(riskX, layoutY + layoutMargin + 2*layoutMargin , WRAP_CONTENT, layoutMargin , healthTip);

            // Repeats the tab-height formula at 75%, about 38.25 px, in raw pixels.
            float textSize = screenWidth * 0.1537f * 0.30722892f * 0.75f;
            dayReport.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            weekReport.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            monthReport.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            uricAcid.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            bloodLipid.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            heartRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        private void onclick() {
            dayReport.setOnClickListener(this);
            monthReport.setOnClickListener(this);
            weekReport.setOnClickListener(this);
            healthStatus.setOnClickListener(this);
            back.setOnClickListener(this);
            // The bar is made clickable and preset to 3 stars with whole-star steps, and changes
            // are only logged, not stored.
            healthRating.setClickable(true);
            healthRating.setStar(3);
            healthRating.setStepSize(MyRatingBar.StepSize.Full);
            healthRating.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float RatingCount) {
                    //评分改变时记录日志
                    Log.d("RatingBar", "RatingBar-Count="+RatingCount);

                }
            });

        }


        @Override
        public void onClick(View v) {
            // Only the back icon has a case, so clicks on the tabs and the status text fall to
            // default.
            switch (v.getId()) {
                case R.id.health_back:
                    finish();
                    break;
                default:
                    break;
            }

        }
    }
