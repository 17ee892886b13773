/*
 * Checks lgUtil's hex parsing for strings of odd and zero length, and its setting of the status
 * bar colour.
 */
package logic.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.logic.HKang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class lgUtilTest {

    @Test
    public void hexStringOfAnyLengthBecomesBytes() {
        // Spaces are skipped, and a lone last digit is read as the high half of its byte: "8"
        // gives 0x80. An empty string gives an empty array.
        assertArrayEquals(new byte[]{0x03, 0x06, (byte) 0x80}, lgUtil.String2Bytes("03 06 8"));
        assertArrayEquals(new byte[0], lgUtil.String2Bytes(""));
    }

    @Test
    public void statusBarTakesTheGivenColour() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // setIminstatusBar takes a colour resource id, so the check compares the window's colour
        // with the resolved colour value, not with the id.
        lgUtil.setIminstatusBar(a, R.color.lineColor);
        assertEquals(a.getResources().getColor(R.color.lineColor), a.getWindow().getStatusBarColor());
    }
}
