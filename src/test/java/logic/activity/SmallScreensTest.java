/*
 * Opens several small screens, each on its own Robolectric controller, and checks what they show
 * from prefs and how their back view finishes them. text reads a TextView's text, and imageRes
 * reads the resource id an ImageView's drawable was created from. backCloses clicks the back view,
 * asserts that the screen is finishing and destroys the controller, so it must be the last use of
 * that controller. tap sends a down and up pair to the rating bar at a given x.
 */
package logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.framework.utils.SpUtil;
import com.logic.HKang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import logic.myview.MyRatingBar;
import logic.utils.SPUtils;

/** TimingActivity, MyServiceActivity, HealthReportActivity, InstudtorActivity, UserInfoActivity, ModifyPhone/Password. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen's back view closes it; then the controller is closed. */
    private static void backCloses(ActivityController<? extends Activity> c, int backId) {
        // The click must finish the screen by itself, because the controller is destroyed right
        // after.
        c.get().findViewById(backId).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void timingShowsTodayAndTotalRunTime() {
        // Both values are longs in seconds: 65 is shown as "01:05" and 125 as "02:05", as minutes
        // and seconds; the tip text expects 2 from the 125 total.
        SPUtils.put(RuntimeEnvironment.getApplication(), "currentRunTime", 65L);
        SPUtils.put(RuntimeEnvironment.getApplication(), "totalRunTime", 125L);
        ActivityController<TimingActivity> c = Robolectric.buildActivity(TimingActivity.class).setup();
        TimingActivity a = c.get();
        assertEquals("01:05", text(a, R.id.show_timeTv));
        assertEquals("负离子已经累计陪伴你约2小时", text(a, R.id.show_timeTipTv));
        // The total tab switches the display to the total time, and the today tab switches it
        // back.
        a.findViewById(R.id.total_timeTv).performClick();
        assertEquals("02:05", text(a, R.id.show_timeTv));
        a.findViewById(R.id.today_timeTv).performClick();
        assertEquals("01:05", text(a, R.id.show_timeTv));
        backCloses(c, R.id.timing_back);
    }

    private static int imageRes(Activity a, int id) {
        // getCreatedFromResId compares drawables by the resource they came from, so no pixels are
        // compared.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myServiceShowsContactsOnlyWithADeviceBound() {
        ActivityController<MyServiceActivity> c = Robolectric.buildActivity(MyServiceActivity.class).setup();
        MyServiceActivity a = c.get();
        // With no haveBinder flag set, the screen shows the alternate contact and QR images.
        assertEquals(R.mipmap.service_contact1, imageRes(a, R.id.service_contact));
        assertEquals(R.mipmap.qcode1, imageRes(a, R.id.service_qrcode));
        SpUtil.putBoolean(a, "haveBinder", true);
        // The flag is read again on resume, so pausing and resuming shows the bound-device images.
        c.pause().resume();
        assertEquals(R.mipmap.service_contact, imageRes(a, R.id.service_contact));
        assertEquals(R.mipmap.service_qrcode, imageRes(a, R.id.service_qrcode));
        backCloses(c, R.id.service_back);
    }

    private static void tap(MyRatingBar bar, float x) {
        // Both events share one timestamp; y = 1 keeps the touch inside the bar, and metaState is
        // 0.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void healthReportRatingStartsAtThreeAndATapSetsIt() {
        ActivityController<HealthReportActivity> c = Robolectric.buildActivity(HealthReportActivity.class).setup();
        HealthReportActivity a = c.get();
        // Idling runs the posted layout, so the bar has a width before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the report stores 1 under "myModify".
        assertEquals(1, SPUtils.get(a, "myModify", 0));
        MyRatingBar bar = a.findViewById(R.id.health_ratingbar);
        assertEquals(3f, bar.Star, 0f);
        assertTrue(bar.getWidth() > 0);
        // A tap at the right edge sets 5 stars and one at the left edge sets 1, so the rating
        // follows the x position across the width.
        tap(bar, bar.getWidth() - 1);
        assertEquals(5f, bar.Star, 0f);
        tap(bar, 1);
        assertEquals(1f, bar.Star, 0f);
        backCloses(c, R.id.health_back);
    }

    @Test
    public void manualClosesByItsBackAndUserInfoOpens() {
        // The manual screen is closed by its back view, and the user-info screen only has to start
        // and be destroyed without error.
        backCloses(Robolectric.buildActivity(InstudtorActivity.class).setup(), R.id.inductorBack);
        Robolectric.buildActivity(UserInfoActivity.class).setup().pause().stop().destroy();
    }

    @Test
    public void modifyPhoneConfirmsAndModifyPasswordStays() {
        ActivityController<ModifyPhoneActivity> p = Robolectric.buildActivity(ModifyPhoneActivity.class).setup();
        p.get().findViewById(R.id.modifyPhone_confirmTv).performClick();
        // contains is used because the toast may carry more text around the success message.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("手机账号更换成功"));
        backCloses(p, R.id.modifyPhone_back);

        ActivityController<ModifyPasswordActivity> w = Robolectric.buildActivity(ModifyPasswordActivity.class).setup();
        w.get().findViewById(R.id.modifyPwd_create_accountTv).performClick();
        // The button on the password screen leaves it open.
        assertFalse(w.get().isFinishing());
        backCloses(w, R.id.modifyPwd_back);
    }
}
