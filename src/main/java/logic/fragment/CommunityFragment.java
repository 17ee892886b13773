/*
 * Shows the community screen's list. Once the view exists, it finds the logo, list and divider
 * views, places and sizes them as fractions of the screen, and attaches a HandpickAdapter whose
 * item clicks return to onItemClick, which opens ArticalActivity with the clicked index. onAttach
 * requires the host to be a MyMainActivity that also implements CommunityCallback. Both the back
 * key and onClick report index 1 to the host through that callback. Layout reads the activity
 * stored in onAttach, so it relies on attach having happened before the view is created.
 */
package logic.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.logic.HKang.R;

import logic.activity.ArticalActivity;
import logic.activity.MyMainActivity;
import logic.adapter.HandpickAdapter;
import logic.utils.lgUtil;

public class CommunityFragment extends Fragment implements HandpickAdapter.HandPickOnItemClick, View.OnClickListener {

    public ImageView dividelineIv;
    public ImageView logo;
    public RecyclerView handpickListView;


    public ScrollView handpickScrollView;

    /**
     * The activity this fragment is attached to.
     */
    public CommunityCallback communityCallback = null;

    /**
     * Pixel sizes of the display, filled in by the layout methods from DisplayMetrics; they stay 0
     * until layout runs.
     */
    public float screenWidth = 0;
    public float screenHeight = 0;

    public MyMainActivity activity;
    public HandpickAdapter adapter;
    public static final float IndSl = 0.01f;

    public static final float TVHSl = 0.07f;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        onFindView(view);
        lgSetLayout();

        // activity is set in onAttach, which runs before onViewCreated, so it is non-null here.
        adapter = new HandpickAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        handpickListView.setLayoutManager(layoutManager);
        handpickListView.setAdapter(adapter);
        //itemclick
        adapter.handPickOnItemClick = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable in touch mode and hold focus, or the key listener below would
        // never receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    if (communityCallback != null) {
                        communityCallback.commuityOnitem(1);
                    }
                }
                // Returns true for every key, so all key events that reach this view are consumed,
                // not only back.
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onFindView(View view) {
        logo = view.findViewById(R.id.handpick_logo);
        handpickListView = view.findViewById(R.id.handpickList);
        dividelineIv = view.findViewById(R.id.handpick_divideline);
    }

    private void lgSetLayout() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Chooses by the requested orientation rather than the current one. Any value other than
        // SCREEN_ORIENTATION_PORTRAIT, including unspecified, takes the landscape path.
        int orientation = activity.getRequestedOrientation();

        boolean isPort = (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isPort) {
            lgSetLayoutPort(metrics);
        } else {
            lgSetLayoutLand(metrics);
        }
    }

    /**
     * 按屏幕尺寸设置各控件的位置和大小
     *
     * @param metrics
     */

    private void lgSetLayoutPort(DisplayMetrics metrics) {
        lgUtil.isNotchScreen(activity);
        lgUtil.getBarHeight(activity);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;


         // Example for a 1080×1920 screen: logoTop = 197.76, logo width = 918, logo height ≈ 90.83
         // and left = 81. The list then starts at 197.76 + 153.6 = 351.36 with a height of 1382.4.
         float logoTop = screenHeight * 0.103f;
         float t=screenWidth * 0.85f;
        // The logo height is a fixed ratio of its width, so the logo keeps its aspect ratio on any
        // screen width.
        float logoHeight=0.09894459f * t ;

        // Centers the 85%-wide logo and list by putting half of the leftover 15% on the left.
        float logoLeft = (screenWidth - screenWidth * 0.85f) / 2.0f;
        float logoWidth = screenWidth * 0.85f;
        float listHeight = screenHeight * 0.72f;

        lgUtil.setViewFLayout(logoLeft, logoTop, logoWidth, logoHeight, logo);

        // Moves the list's top down by 8% of the screen height (0.1 × 0.8), below the logo.
        logoTop = logoTop + 0.1f * screenHeight * 0.8f;

        lgUtil.setViewFLayout(logoLeft, logoTop, logoWidth, listHeight, handpickListView);

        lgUtil.setViewFLayout(0, screenHeight * 0.9f, -1, -2, dividelineIv);



        lgUtil.setViewFLayout(logoLeft, logoTop, logoWidth, listHeight, handpickScrollView);
    }

    private void lgSetLayoutLand(DisplayMetrics metrics) {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // 状态栏高
        float statuHeight = 150;
        statuHeight = Math.min(screenHeight / 8, statuHeight);

        // Landscape ends up with the same fractional layout as portrait.
        lgSetLayoutPort(metrics);
    }

    public interface CommunityCallback {
        void commuityOnitem(int index);
    }

    @Override
    public void onClick(View v) {
        if (communityCallback != null) {
            communityCallback.commuityOnitem(1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MyMainActivity, before the
        // CommunityCallback check below can run.
        activity = (MyMainActivity) context;

        if (!(context instanceof CommunityCallback)) {
            throw new RuntimeException(context.toString() + "must implement CommunityCallback");
        } else {
            communityCallback = (CommunityCallback) context;
        }
    }


    @Override
    public void onItemClick(int index) {
        // 在这里处理 主界面文章条目的点击
        Intent intent = new Intent(activity, ArticalActivity.class);
        // The extra "item" carries the clicked index from the adapter to ArticalActivity.
        intent.putExtra("item", index);
        startActivity(intent);
    }
}
