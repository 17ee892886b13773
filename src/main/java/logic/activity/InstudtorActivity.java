/*
 * Shows a scroll area below a back icon that closes the activity, with both sized in pixels from
 * the display metrics through the portrait routine in either orientation.
 */
package logic.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.joanzapata.pdfview.PDFView;
import com.logic.HKang.R;

import logic.utils.lgUtil;

public class InstudtorActivity extends AppCompatActivity {
    public WebView webView;
    public ImageView back;
    public int screenWidth,screenHeight;
    public ScrollView scrollView;
    public PDFView pdfView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instudtor);
        back = findViewById(R.id.inductorBack);
        scrollView = findViewById(R.id.inductorScroll);
        lgSetLayout();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void lgSetLayout() {
        DisplayMetrics display = getResources().getDisplayMetrics();
        int ori = getRequestedOrientation();
        // Anything other than a portrait request takes the landscape path, which also ends in
        // lgSetLayoutPort.
        boolean isPort = (ori == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(isPort){
            lgSetLayoutPort(display);
        }
        else{
            lgSetLayoutLand(display);
        }
    }
    //设置横屏界面布局
    private void lgSetLayoutLand(DisplayMetrics display){
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        lgSetLayoutPort(display);
    }
    private void lgSetLayoutPort(DisplayMetrics display) {
        lgUtil.isNotchScreen(this);
        lgUtil.getBarHeight(this);


        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels + 0;

        float layoutY = (screenHeight * 0.02f );
        float layoutWidth = screenWidth * 0.052f;
        // The back icon is 5.2% of width wide with a 35:61 ratio, so on 1080x1920 it is 56.16 by
        // 97.88 at (86.4, 38.4).
        float layoutHeight = layoutWidth * 61 /35;
        float layoutX = screenWidth * 0.08f ;
        lgUtil.setViewFLayout(layoutX, layoutY , layoutWidth, layoutHeight, back);

        float topMargin = screenHeight *0.01f;
        // The scroll view starts 1% of height below the icon's bottom (19.2 + 38.4 + 97.88 =
        // 155.48) and is 95% of height tall (1824). Its bottom edge is therefore at 1979.48.
        lgUtil.setViewFLayout(0, topMargin + layoutY + layoutHeight, screenWidth, 0.95f*screenHeight, scrollView);

    }
}
