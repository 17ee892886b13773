package logic.myview;

import static org.junit.Assert.assertEquals;

import com.logic.HKang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** lxHTextBtn builds from its layout and passes a click on its main view to its listener. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    @Test
    public void textButtonPassesOnClicks() {
        lxHTextBtn btn = new lxHTextBtn(RuntimeEnvironment.getApplication(), null);
        final int[] clicks = {0};
        btn.setOnClick(b -> clicks[0]++);
        btn.findViewById(R.id.lxHTextBtn_mainView).performClick();
        assertEquals(1, clicks[0]);
    }
}
