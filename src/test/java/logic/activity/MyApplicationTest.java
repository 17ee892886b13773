/*
 * Confirms that the test process runs MyApplication and that its router has the page list
 * registered. Routing "page/ilopmain" must start an intent whose data URI, carried with the
 * new-task flag, resolves through the package manager to MyMainActivity.
 */
package logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.aliyun.iot.aep.component.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void pageListIsRegisteredAndIlopmainOpensMyMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);

        Router.getInstance().toUrl(app, "page/ilopmain");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("hkang://com.logic.HKang/page/ilopmain", intent.getDataString());
        // The start comes from an application context rather than an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Resolution goes through the manifest's intent filters, so this checks that the URI is
        // declared for MyMainActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(MyMainActivity.class.getName(), target.activityInfo.name);
    }
}
