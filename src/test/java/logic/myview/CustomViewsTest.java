package logic.myview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.view.View;

import com.logic.HKang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public views of logic.myview build from their layouts, lay out, and pass on what they are given. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    @Test
    public void buildFromTheirLayoutsAndPassOnTitleAndClicks() {
        Application app = RuntimeEnvironment.getApplication();
        lxTopView top = new lxTopView(app);
        lxHTextBtn btn = new lxHTextBtn(app, null);
        for (View v : new View[]{new lxSetItem(app, null), top, btn, new lgTouchView(app, null)}) {
            v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 720, v.getMeasuredHeight());
        }
        top.SetText("设置", Color.BLACK);
        assertEquals("设置", top.GetText());
        final int[] clicks = {0};
        btn.setOnClick(b -> clicks[0]++);
        btn.findViewById(R.id.lxHTextBtn_mainView).performClick();
        assertEquals(1, clicks[0]);
    }
}
