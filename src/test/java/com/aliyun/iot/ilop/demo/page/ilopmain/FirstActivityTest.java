/*
 * Tests the consent screen FirstActivity. Agreeing stores isFirstCome as false through SPUtils and
 * moves on to StartActivity, and a stored consent skips the screen on later launches. Disagreeing
 * finishes the screen with nothing stored. Without the required permissions, agreeing goes through
 * PermissionsActivity for a result, and its answer decides between closing and going on.
 * Robolectric's shadow application records started activities, which the tests read back in turn.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.aliyun.iot.ilop.demo.page.main.StartActivity;
import com.logic.HKang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import logic.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String started(Intent intent) {
        // Reduces a started intent to its class name, or null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void agreeingStoresTheChoiceAndGoesOnToStartActivityThenAndOnNextLaunch() {
        // Granting the permissions up front keeps agreeing from detouring through
        // PermissionsActivity.
        shadowOf(app).grantPermissions(FirstActivity.REQUIRED_PERMISSIONS);
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.firstFl).getVisibility());
        a.findViewById(R.id.mainAgree).performClick();
        // The default true comes back only when the key is absent, so reading false proves the
        // choice was written.
        assertEquals(false, SPUtils.get(app, "isFirstCome", true));
        assertEquals(StartActivity.class.getName(), started(shadowOf(app).getNextStartedActivity()));
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();

        // the stored choice: the next launch skips the consent screen
        c = Robolectric.buildActivity(FirstActivity.class).setup();
        // firstFl is hidden, so the consent layout is not shown, yet StartActivity still starts
        // and the screen finishes.
        assertEquals(View.GONE, c.get().findViewById(R.id.firstFl).getVisibility());
        assertEquals(StartActivity.class.getName(), started(shadowOf(app).getNextStartedActivity()));
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void disagreeingClosesAndStoresNothing() {
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
        c.get().findViewById(R.id.mainDisagree).performClick();
        assertTrue(c.get().isFinishing());
        // The key was never written, so the default true comes back.
        assertEquals(true, SPUtils.get(app, "isFirstCome", true));
        assertNull(shadowOf(app).getNextStartedActivity());
        c.pause().stop().destroy();
    }

    /** Without the permissions, agreeing asks for them; back from that screen, a refusal closes, a grant goes on
     * to StartActivity once. */
    @Test
    public void permissionRequestAnswerDecides() {
        for (boolean grant : new boolean[]{false, true}) {
            // Reset before each round so both rounds start as a first launch, whatever the
            // previous round stored.
            SPUtils.put(app, "isFirstCome", true); // a first launch each time
            ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
            FirstActivity a = c.get();
            a.findViewById(R.id.mainAgree).performClick();
            assertFalse(a.isFinishing());
            // No permissions are granted in this test, so agreeing starts PermissionsActivity for
            // a result instead of starting StartActivity.
            ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(PermissionsActivity.class.getName(), started(request.intent));

            // FirstActivity is paused and stopped while the permission screen is in front, as it
            // would be on a device.
            c.pause().stop();
            ActivityController<PermissionsActivity> pc = Robolectric.buildActivity(PermissionsActivity.class, request.intent).setup();
            PermissionsActivity p = pc.get();
            String[] asked = shadowOf(p).getLastRequestedPermission().requestedPermissions;
            assertArrayEquals(FirstActivity.REQUIRED_PERMISSIONS, asked);
            int[] answers = new int[asked.length];
            Arrays.fill(answers, PackageManager.PERMISSION_GRANTED);
            if (!grant) {
                // Denying only the second permission is enough to make this the refused round.
                answers[1] = PackageManager.PERMISSION_DENIED;
            }
            // The answers are delivered directly, with the activity's own request code.
            p.onRequestPermissionsResult(PermissionsActivity.PERMISSION_REQUEST_CODE, asked, answers);
            assertTrue(p.isFinishing());
            pc.pause().stop().destroy();

            // Empties the queue of started activities, so the later checks see only what
            // FirstActivity starts.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // drop the permission screen's own starts
            }
            c.restart();
            // The permission screen's result code is handed back to FirstActivity between restart
            // and resume, the order a returning activity goes through.
            shadowOf(a).receiveResult(request.intent, shadowOf(p).getResultCode(), null);
            c.resume();
            assertTrue(a.isFinishing());
            // In the refused round nothing starts; in the granted round StartActivity starts
            // exactly once, as the next check finds no second start.
            assertEquals(grant ? StartActivity.class.getName() : null, started(shadowOf(app).getNextStartedActivity()));
            assertNull(shadowOf(app).getNextStartedActivity());
            c.pause().stop().destroy();
        }
    }
}
