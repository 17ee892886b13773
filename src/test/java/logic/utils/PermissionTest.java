/*
 * Checks that Permission.checkPermission requests the missing permissions and returns false, and
 * returns true without any request once the needed permissions are granted.
 */
package logic.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /** Missing permissions are asked for; once the user grants what a request can grant, no more asking. */
    @Test
    public void asksUntilTheGrantablePermissionsAreGranted() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh Robolectric activity holds no permissions, so checkPermission answers false and
        // requests the whole Permission.permission array at once, in the same order.
        assertFalse(Permission.checkPermission(a));
        assertArrayEquals(Permission.permission, shadowOf(a).getLastRequestedPermission().requestedPermissions);

        // A second activity starts with no recorded request; reusing the first would still show
        // its earlier request and break the null check below.
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        // Permissions granted on the application apply to every activity. With just these three
        // granted, checkPermission already answers true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        assertTrue(Permission.checkPermission(b));
        // A null last request means checkPermission asked for nothing this time.
        assertNull(shadowOf(b).getLastRequestedPermission());
    }
}
