/*
 * Launch screen that either shows a splash and opens MyMainActivity when LoginBusiness reports a
 * login, or shows three intro images in a ViewPager when no login exists. Page moves come from
 * onTouch, which advances the pager itself. Reaching the last image swaps the cycling dot for a
 * clickable image that calls startLogin. A 200 ms Timer posts messages to handler to cycle the dot
 * images; it runs between onResume and onPause. onResume also reads the persisted isFirstEnter
 * flag, so only the first resume shows the pager, and later resumes go straight to login.
 */
package com.aliyun.iot.ilop.demo.page.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.startpage.list.main.countryselect.CountryListActivity;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.logic.HKang.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import logic.activity.MyApplication;
import logic.activity.MyMainActivity;
import logic.adapter.ViewPagerAdapter;
import logic.utils.SPUtils;
import logic.utils.lgUtil;

public class StartActivity extends AActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener
{
    public static final  String TAG = "StartActivity";
    /**
     * Touch-down and touch-up X positions; onTouch compares them to tell an advancing touch from a
     * rightward drag.
     */
    public float downX = 0.0f;
    public float upX = 0.0f;
    /**
     * Page counter kept by onTouch, apart from the pager's own index; onTouch increments it
     * without an upper bound.
     */
    public int currentPage = 0;
    public ViewPager viewPager;
    public ArrayList<View> views;
    public static final int imgId[] = {R.mipmap.introduct1, R.mipmap.introduct2, R.mipmap.introduct3};
    /**
     * Static, so it keeps its value across instances of this activity; onResume overwrites it from
     * SPUtils before using it.
     */
    public static boolean isFistEnter = true;
    public ImageView showWelcome;
    public ImageView inductorPoint, inductorPoint1;
    public int  screenHeight = 0, screenWidth = 0;
    /**
     * Starts at -1 so the first ++count in handler gives index 0.
     */
    public int  count = -1;
    public int[] imgPointId = {R.mipmap.point1, R.mipmap.point2, R.mipmap.point3};
    /**
     * Non-null only while the dot animation runs; stopTimer nulls it so it can be restarted.
     */
    public Timer timer;

    /**
     * Created during field setup on the main thread, so handleMessage runs there even though the
     * Timer thread sends the messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Pre-increment then modulo walks point1, point2, point3, point1 and so on: count
                // -1 becomes 0, then 1, 2, 3 % 3 = 0.
                inductorPoint.setImageResource(imgPointId[++count % 3]);
            }
        }
    };
    @Override
    public void onBackPressed()
    {
        // Closing this screen on back means the task does not keep it under any screen it
        // launched.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onPageScrollStateChanged(int index)
    {
    }

    @Override
    public void onPageScrolled(int index, float positionOffset,
                               int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int index)
    {
        // With three images the last index is 2, so selecting page 2 shows the login image.
        if (index == imgId.length - 1)
        {
            inductorPointLayout();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, so the full-screen setup
        // comes first.
        if (LoginBusiness.isLogin()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.start_activity);
        views = new ArrayList<View>();
        viewPager = findViewById(R.id.inductorViewPager);
        showWelcome = findViewById(R.id.showWelcome);
        inductorPoint = findViewById(R.id.inductorPoint);
        inductorPoint1 = findViewById(R.id.inductorPoint1);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        int h = screenHeight;
        int w = screenWidth;

        float pointTop = 0.92f;

        lgUtil.setViewFLayout(0, 0, w, h, showWelcome);
        // Dot values: left (w − 0.1w)/2, top 92 % of screen height, width 0.1w, height that width
        // times 0.756…; for w = 1080 that is 486, 108 and about 81.7.
        lgUtil.setViewFLayout((w - w * 0.1f) / 2, screenHeight * pointTop, w * 0.1f, 0.75609756f * (w * 0.1f), inductorPoint);
        Log.e("start","oncreate");
        if (LoginBusiness.isLogin()) {
            inductorPoint.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            // The logged-in path only shows the splash, opens MyMainActivity after 1.5 s and
            // finishes, so back from the main screen does not come here again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent in = new Intent(StartActivity.this, MyMainActivity.class);
                    startActivity(in);
                    StartActivity.this.overridePendingTransition(0, 0);
                    finish();
                }
            }, 1500);
        } else {
            inductorPoint.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            showWelcome.setVisibility(View.GONE);

            // One inflated page per entry in imgId, so the adapter's page count follows that
            // array.
            for (int i = 0; i < imgId.length; i++) {
                View view = getLayoutInflater().inflate(R.layout.viewpage_view, null);
                ImageView image = view.findViewById(R.id.pager);
                image.setImageResource(imgId[i]);
                views.add(view);
            }

            final ViewPagerAdapter adapter = new ViewPagerAdapter(views);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            viewPager.addOnPageChangeListener(this);
            // Because onTouch returns true, the pager never gets the touch itself and only moves
            // through setCurrentItem.
            viewPager.setOnTouchListener(this);
        }
    }
    private void finishLater(){
        // Delays finish by 500 ms on the main thread, giving the login call time to start its own
        // screen before this one closes.
        ThreadPool.MainThreadHandler.getInstance().post(() -> finish(), 500L);
    }
    private void getIdentity() {
        // Asks for a fresh credential asynchronously; a null manager skips the refresh, and both
        // outcomes are only logged.
        IoTCredentialManage credentialManage = IoTCredentialManageImpl.getInstance(AApplication.getInstance());
        if (credentialManage != null) {
            credentialManage.asyncRefreshIoTCredential(new IoTCredentialListener() {
                @Override
                public void onRefreshIoTCredentialFailed(
                        IoTCredentialManageError error) {
                    Log.e(TAG,"refresh IoTCredentailData failed ");
                    if (error != null) {
                        Log.e(TAG,"error code is:" + error.errorCode);
                    }
                }

                @Override
                public void onRefreshIoTCredentialSuccess(
                        IoTCredentialData ioTCredentialData) {
                    Log.e(TAG, "refresh IoTCredentailData success :" + ioTCredentialData.toString());
                }
            });
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void gotoCountryList() {
        IoTSmart.ICountrySelectCallBack selectCallBack = new IoTSmart.ICountrySelectCallBack() {
            @Override
            public void onCountrySelected(IoTSmart.Country country) {
                IoTSmart.setCountry(country, new IoTSmart.ICountrySetCallBack() {
                    @Override
                    public void onCountrySet(boolean b) {
                        // A successful country set shows a restart message and kills the process;
                        // a failed one reinitialises MyApplication and starts login.
                        if (b) {
                            killProcess();
                        } else {
                            MyApplication.onInit(AApplication.getInstance());
                            startLogin();
                        }
                    }
                });
            }
        };
        startActivity(new Intent(this, CountryListActivity.class));
        overridePendingTransition(0, 0);
    }

    /**
     * The Timer is stopped first so a pending tick cannot bring back the cycling dot after it is
     * hidden.
     */
    private void inductorPointLayout() {
        stopTimer();
        inductorPoint1.setImageResource(R.mipmap.point4);
        inductorPoint1.setClickable(true);
        inductorPoint1.setFocusable(true);
        inductorPoint1.setVisibility(View.VISIBLE);
        inductorPoint.setVisibility(View.GONE);
        float pointTop = 0.92f;
        // Login image values: left (w − 0.32w)/2, top 92 % of height, width 0.32w, height that
        // width times 0.286…; for w = 1080 that is 367.2, 345.6 and about 99.0.
        lgUtil.setViewFLayout((screenWidth - 0.32f * screenWidth) / 2, screenHeight * pointTop, 0.32f * screenWidth, 0.28644502f * (0.32f * screenWidth), inductorPoint1);
        inductorPoint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLogin();
            }
        });
    }

    private void killProcess() {
        LinkToast.makeText(this, R.string.region_restart_confirm).show();
        // Waits 2000 ms so the toast is visible before the app's own process is killed.
        ThreadPool.MainThreadHandler.getInstance().post(
                ()->android.os.Process.killProcess(android.os.Process.myPid())
                ,2 * 1000L);
    }

    private void startLogin() {
        // The failure callback only toasts the message, while success opens the main screen; this
        // screen is finished either way by finishLater below.
        LoginBusiness.login(new ILoginCallback() {
            @Override
            public void onLoginFailed(int i, String s) {
                LinkToast.makeText(getApplicationContext(),s).show();
            }

            @Override
            public void onLoginSuccess() {
                Log.e("startLogin","onLoginSuccess");
                Intent in = new Intent(StartActivity.this, MyMainActivity.class);
                StartActivity.this.startActivity(in);
            }
        });
        // Runs right after login starts, not from the callbacks, so this activity closes 500 ms
        // later whatever the result.
        finishLater();
    }

    private void startTimer() {
        // Cancels any running Timer first, so repeated onResume calls never leave two timers
        // driving the dot.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        },200,200);
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled, which is why the field is cleared and
            // startTimer makes a new one.
            timer.cancel();
            timer = null;
        }
    }
    @Override
    public void onPause() {
        // Only the pager is rewound. currentPage keeps its count. The dot timer starts again in
        // onResume.
        stopTimer();
        viewPager.setCurrentItem(0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
        // Logged-in users get no intro, so the timer just started is stopped again and the main
        // screen opens after 1.5 s.
        if (LoginBusiness.isLogin()) {
                stopTimer();
                viewPager.setVisibility(View.GONE);
                inductorPoint.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onCreate's splash has already opened the main screen and finished.
                        if (isFinishing()) return;
                        Intent in = new Intent(StartActivity.this, MyMainActivity.class);
                        startActivity(in);
                        StartActivity.this.overridePendingTransition(0, 0);
                    }
                }, 1500);
        } else {
            // The flag defaults to true when nothing is stored and is written false on the same
            // resume. A later resume, such as after leaving the app during the intro, calls
            // startLogin instead of showing the pager.
            isFistEnter = (Boolean) SPUtils.get(this,"isFirstEnter",true);
            if (isFistEnter) {
                SPUtils.put(this,"isFirstEnter",false);
                isFistEnter = false;
                viewPager.setVisibility(View.VISIBLE);
            } else {
                startLogin();
                inductorPoint.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);

            }
            showWelcome.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                float dis = upX - downX;
                // Any touch whose travel is under 10 px advances, including taps and leftward
                // drags: downX 300, upX 50 gives −250 and moves on, while downX 50, upX 300 gives
                // 250 and does not.
                if (dis < 10)
                {
                    currentPage++;
                    viewPager.setCurrentItem(currentPage);
                }
                // Checked on every touch-up, so the login image appears as soon as the counter
                // lands on index 2, whether or not onPageSelected fired.
                if (currentPage == imgId.length - 1)
                {
                    inductorPointLayout();
                }

                break;
        }
        // Consuming every event keeps the pager's built-in dragging from running alongside this
        // counter.
        return true;
    }
}
