/*
 * Tests the main page through fields of MyMainActivity, with the controller c and shared setup
 * inherited from MainScreenCase and the page built by Host.main(). It covers tab switching inside
 * layout_mycontainer, including after a recreate. It also checks the add-device overlay, which
 * follows whether any device from DevicesInRange is bound. Finally it checks that device reports
 * and channel events produce exactly one RETURN_MESSAGE broadcast for the device stored under the
 * "iotId" pref.
 */
package logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.framework.utils.SpUtil;
import com.logic.HKang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import logic.Host;
import logic.MainScreenCase;
import logic.fragment.CommunityFragment;
import logic.fragment.HomeFragment;
import logic.fragment.MyFragment;
import logic.utils.SPUtils;
import standin.DevicesInRange;

@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest extends MainScreenCase {

    /**
     * Returns the fragment now in the tab container, or null if there is none.
     */
    private Object shown() {
        return c.get().getSupportFragmentManager().findFragmentById(R.id.layout_mycontainer);
    }

    @Test
    public void tabsSwitchFragmentsAndHideTheOverlay() {
        c = Host.main();
        MyMainActivity a = c.get();
        assertTrue(shown() instanceof HomeFragment);
        // The test binds no device, and the overlay appears only once the page has checked its
        // bindings, so the test waits for it.
        Host.waitFor("overlay without a device", () -> a.addDeviceFl.getVisibility() == View.VISIBLE);

        a.bottomLayout.item2.performClick();
        assertTrue(shown() instanceof CommunityFragment);
        // Leaving the home tab hides the add-device overlay.
        assertEquals(View.GONE, a.addDeviceFl.getVisibility());
        a.bottomLayout.item3.performClick();
        assertTrue(shown() instanceof MyFragment);
        a.bottomLayout.item1.performClick();
        assertTrue(shown() instanceof HomeFragment);

        // recreated (e.g. process restore): only the new home tab is in the container
        c.recreate();
        // Only fragments attached to the container are counted, since the fragment manager can
        // hold others as well.
        List<Fragment> inContainer = new ArrayList<>();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.layout_mycontainer) inContainer.add(f);
        }
        // Exactly one fragment, the new activity's homeFragment, proves that restored tab
        // fragments are not stacked under it.
        assertEquals(1, inContainer.size());
        assertSame(c.get().homeFragment, inContainer.get(0));
    }

    @Test
    public void addDeviceOverlayFollowsWhetherADeviceIsBound() {
        DevicesInRange.Device d = Host.bound();
        // Host.bound() returns a bound device, so it is unbound here to start the page as if
        // nothing were bound.
        d.bound = false;
        c = Host.main();
        MyMainActivity a = c.get();
        Host.waitFor("overlay without a device", () -> a.addDeviceFl.getVisibility() == View.VISIBLE);
        // The default of true means a false result proves the page wrote the flag.
        assertFalse(SpUtil.getBoolean(a, "haveBinder", true));
        a.addDeviceBnt.performClick();
        assertEquals(SearchDeviceActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        d.bound = true;
        // Pausing and resuming makes the page check the bindings again, now with the device bound.
        c.pause().resume();
        Host.waitFor("overlay gone with a device", () -> a.addDeviceFl.getVisibility() == View.GONE);
        // The default is now false, so true proves that the flag was rewritten.
        assertTrue(SpUtil.getBoolean(a, "haveBinder", false));
        assertEquals(View.GONE, a.clickImg.getVisibility());
    }

    @Test
    public void deviceReportBecomesReturnMessageForTheStoredDeviceOnlyAndOtherTextIsLeft() {
        DevicesInRange.Device mine = Host.bound();
        DevicesInRange.Device other = Host.bound();
        // Both devices are unbound, so only the stored iotId decides which device's report passes.
        mine.bound = other.bound = false;
        SPUtils.put(RuntimeEnvironment.getApplication(), "iotId", mine.iotId);
        c = Host.main();

        // The other device's report must not lead to a RETURN_MESSAGE broadcast.
        DevicesInRange.report(other, "FFFF010289");
        DevicesInRange.report(mine, "FFFF010189");
        MobileChannel.getInstance().deliver("/thing/events", "{\"iotId\":\"" + mine.iotId + "\",\"identifier\":\"status_report\"}");

        // Only RETURN_MESSAGE broadcasts are kept, because the application may send other actions
        // too.
        List<Intent> messages = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("RETURN_MESSAGE".equals(i.getAction())) messages.add(i);
        }
        // The two reports and the channel event together must yield exactly one message, carrying
        // the stored device's id and its own frame.
        assertEquals(1, messages.size());
        assertEquals(mine.iotId, messages.get(0).getStringExtra("DEVICE_ID"));
        assertEquals("FFFF010189", messages.get(0).getStringExtra("DEVICE_DATA"));
        // No RETURN_STATUE broadcast may be sent at all for this input.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertNotEquals("RETURN_STATUE", i.getAction());
        }
    }
}
