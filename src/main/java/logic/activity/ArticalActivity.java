/*
 * Shows one of four full-width images, chosen by the int "item" extra, in a scroll view under a
 * back button that closes the screen. onCreate finds the views, then sizes them from the display
 * metrics in pixels, and only then loads the image into the view that was just sized. lgSetLayout
 * branches on the requested orientation, but the landscape path records the screen size and then
 * applies the portrait layout. So both orientations end with the same placement, given as
 * fractions of the screen width and height.
 */
package logic.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.logic.HKang.R;

import logic.utils.lgUtil;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ArticalActivity extends AppCompatActivity {

    public static final float IndSl=0.01f;
    public static final float TVHSl=0.07f;
    public ImageView handpickContent,handpickBack;
    public FrameLayout contentFl;
    public ScrollView handpickScrollView;
    public final int imgid[]={R.mipmap.comit_01,R.mipmap.comit_02,R.mipmap.comit_03,R.mipmap.comit_04};
    public float screenWidth=0,screenHeight=0;
    /**
     * Must run before lgSetLayout and the listener setup, which use these view fields.
     */
    private void initView() {
        handpickContent=findViewById(R.id.handpick_content);
        handpickBack=findViewById(R.id.handpick_Back);
        handpickScrollView=findViewById(R.id.handpickScroll);
    }
    private void lgSetLayout(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        boolean hPort = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if(hPort){
            lgSetLayoutPort(dm);
        }else{
            lgSetLayoutLand(dm);
        }
    }

    private void lgSetLayoutLand(DisplayMetrics dm) {
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        Math.min(screenHeight/8,150);

        lgSetLayoutPort(dm);
    }
    private void lgSetLayoutPort(DisplayMetrics dm) {
        lgUtil.isNotchScreen(this);
        // The value from lgUtil.getBarHeight is taken off the height, so the vertical fractions
        // below apply to the space under it.
        float statusBarHeight = lgUtil.getBarHeight(this);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenHeight += 0;

        screenHeight -= statusBarHeight;

        float backSl=0.09894459f;
        float cenWHSl = 0.85f;

        // Back button size from width: on a 1080 px wide screen it is 1080*0.85*0.0989*0.5738 ≈ 52.1 px
        // wide and 1080*0.85*0.0989 ≈ 90.8 px tall, the upright shape of DeviceManageActivity's back.
        float backHeight = screenWidth*cenWHSl* backSl;
        float backWidth = backHeight*(0.57377046f);
        // The back button is placed 10% in from the left and 2.1% down, for example at 108 px and
        // 40.3 px on a 1080 px wide screen with 1920 px left after the bar.
        lgUtil.setViewFLayout(screenWidth*0.1f,screenHeight*0.021f,backWidth,backHeight,handpickBack);
        // The scroll view starts at 10.3% of the height and spans 86%, for example 197.8 px and
        // 1651.2 px when 1920 px are left.
        lgUtil.setViewFLayout(0,screenHeight*0.103f,screenWidth,screenHeight*0.86f,handpickScrollView);
        // The image fills the width and keeps its own height, so a tall image scrolls inside
        // handpickScrollView.
        lgUtil.setViewFLayout(0,0,screenWidth,WRAP_CONTENT,handpickContent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical);
        initView();
        lgSetLayout();
        handpickBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing extra gives 0, the first image. Values outside 0 to 3 throw
        // ArrayIndexOutOfBoundsException on the next line.
        int value=this.getIntent().getIntExtra("item",0);
        handpickContent.setImageResource(imgid[value]);
        // The image is made focusable and given focus after its resource is set.
        handpickContent.setFocusable(true);
        handpickContent.setFocusableInTouchMode(true);
        handpickContent.requestFocus();
    }
}
