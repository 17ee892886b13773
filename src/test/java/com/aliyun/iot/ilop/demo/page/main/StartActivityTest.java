/*
 * Tests StartActivity's three launch paths. A first visit shows three intro pages turned by taps,
 * and the last page's button opens HKLoginActivity, then MyMainActivity after sign-in. A later
 * visit skips the intro and starts both at once. An already signed-in user sees the welcome view
 * and reaches MyMainActivity after a delay. The main looper is advanced by hand through idle, so
 * timed steps happen only when the test moves the clock.
 */
package com.aliyun.iot.ilop.demo.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.logic.HKang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import logic.activity.HKLoginActivity;
import logic.activity.MyMainActivity;
import logic.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() {
        // Signs out before each test so login state left by an earlier test does not change the
        // path taken.
        LoginBusiness.logout(new ILogoutCallback() {
            public void onLogoutSuccess() {
            }

            public void onLogoutFailed(int code, String msg) {
            }
        });
        idle(0);
    }

    private static void idle(long ms) {
        // Runs the tasks due within ms of virtual time; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at (100,100), 50 ms apart, so the pager sees a short tap rather than a
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void introPagesThenLastPageButtonSignsInThroughHKLoginAndOpensMain() {
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity a = c.get();
        ViewPager pager = a.findViewById(R.id.inductorViewPager);
        View button = a.findViewById(R.id.inductorPoint1);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // On pages 1 and 2 the button stays hidden; it appears only at index 2, the last of the
        // three pages.
        for (int page = 1; page <= 2; page++) {
            assertEquals(View.GONE, button.getVisibility());
            tap(pager);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.inductorPoint).getVisibility());
        assertNull(next());

        // The click starts HKLoginActivity at once; after idle the login has completed and
        // MyMainActivity follows.
        button.performClick();
        assertEquals(HKLoginActivity.class.getName(), next());
        idle(0);
        assertTrue(LoginBusiness.isLogin());
        assertEquals(MyMainActivity.class.getName(), next());
        // The splash is still open right after MyMainActivity starts and has finished within the
        // next 500 ms.
        assertFalse(a.isFinishing());
        idle(500);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void laterVisitsSkipTheIntroAndSignInAtOnce() throws InterruptedException {
        // A stored false marks the intro as already seen.
        SPUtils.put(app, "isFirstEnter", false);
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity a = c.get();
        assertEquals(View.GONE, a.findViewById(R.id.inductorViewPager).getVisibility());
        assertEquals(MyMainActivity.class.getName(), next()); // latest first
        assertEquals(HKLoginActivity.class.getName(), next());
        idle(500);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();

        // the dot timer is gone with the screen
        idle(0);
        // A real half-second sleep gives any timer outside the looper time to tick, so an
        // unchanged count shows it stopped with the screen.
        int dots = a.count;
        Thread.sleep(500);
        idle(0);
        assertEquals(dots, a.count);
    }

    @Test
    public void signedInTheSplashOpensMain() {
        // Signing in first makes the splash take the signed-in path; login also opens a sign-in
        // page, which the loop below drains.
        LoginBusiness.login(new ILoginCallback() {
            public void onLoginSuccess() {
            }

            public void onLoginFailed(int code, String msg) {
            }
        });
        idle(0);
        while (next() != null) {
            // the sign-in page that login opened
        }
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.showWelcome).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.inductorViewPager).getVisibility());
        // Nothing has started at 1000 ms, and MyMainActivity has started by 1500 ms, which places
        // the delay between those two times.
        idle(1000);
        assertNull(next());
        idle(500);
        assertEquals(MyMainActivity.class.getName(), next());
        assertNull(next()); // opened once, and back from it does not come here again
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }
}
