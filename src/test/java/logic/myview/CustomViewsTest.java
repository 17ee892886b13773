/*
 * Builds each custom view directly from the application context with a null attribute set and no
 * activity, then drives it through plain calls or synthetic touch events and checks the outcome.
 */
package logic.myview;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.logic.HKang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** lxHTextBtn passes on clicks, lgTouchView maps drags into its range, lxSetItem hands out its views. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    @Test
    public void textButtonPassesOnClicks() {
        lxHTextBtn btn = new lxHTextBtn(RuntimeEnvironment.getApplication(), null);
        // A one-element array serves as a counter the lambda can change, because captured locals
        // must be effectively final.
        final int[] clicks = {0};
        btn.setOnClick(b -> clicks[0]++);
        // The click goes to the inner view lxHTextBtn_mainView, not to btn itself, so the test
        // checks that the inner view forwards to the listener set with setOnClick.
        btn.findViewById(R.id.lxHTextBtn_mainView).performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void touchViewDragMovesWithinARangeAboveZero() {
        lgTouchView v = new lgTouchView(RuntimeEnvironment.getApplication(), null);
        // The 200 px width from the layout params is the span a drag is measured against.
        v.setLayoutParams(new FrameLayout.LayoutParams(200, 50));
        v.MinValue = 10;
        v.MaxValue = 20;
        v.Value = 15;
        // obtain takes down time, event time, action, x, y and meta state. Down at x 100, then a
        // move to x 120 at the same y, is a 20 px drag to the right.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 120, 10, 0));
        // The range is 20 - 10 = 10, and a drag of 20 px out of 200 moves a tenth of it, 1, so 15
        // becomes 16. The 1e-4 tolerance absorbs rounding in the non-integer Value.
        assertEquals(16, v.Value, 1e-4); // 20 px of 200 is a tenth of the range
    }

    @Test
    public void setItemHandsOutItsNewBadge() {
        lxSetItem item = new lxSetItem(RuntimeEnvironment.getApplication(), null);
        assertEquals(R.id.lxSetItemNewImg, item.getNewImg().getId());
    }
}
