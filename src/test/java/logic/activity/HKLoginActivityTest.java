/*
 * Checks the login screen's navigation. The login button opens SearchDeviceActivity, and the
 * register and forgot-password rows open HKRegiserActivity with a mode extra. The register page is
 * then built from that same intent to check that its layout follows the mode.
 */
package logic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.logic.HKang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HKLoginActivityTest {

    @Test
    public void loginOpensSearchDevice() {
        ActivityController<HKLoginActivity> c = Robolectric.buildActivity(HKLoginActivity.class).setup();
        c.get().findViewById(R.id.login_login).performClick();
        assertEquals(SearchDeviceActivity.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().destroy();
    }

    /** Register and forgot password open HKRegiserActivity in its register (1) and reset (2) forms. */
    @Test
    public void registerAndForgotPasswordOpenTheRegisterPageInItsTwoModes() {
        ActivityController<HKLoginActivity> c = Robolectric.buildActivity(HKLoginActivity.class).setup();
        // ids and labels are indexed by mode - 1: mode 1 uses the register row and create_account,
        // and mode 2 uses the forgot-password row and reset_password.
        int[] ids = {R.id.login_register, R.id.login_forgetPWD};
        int[] labels = {R.string.create_account, R.string.reset_password};
        for (int mode = 1; mode <= 2; mode++) {
            c.get().findViewById(ids[mode - 1]).performClick();
            Intent intent = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(HKRegiserActivity.class.getName(), intent.getComponent().getClassName());
            // The default of 0 matches neither mode, so a missing extra fails the check.
            assertEquals(mode, intent.getIntExtra(HKRegiserActivity.REGISTERING, 0));

            // The register page is built from the captured intent, so it reads the same
            // REGISTERING extra that the login screen set.
            ActivityController<HKRegiserActivity> rc = Robolectric.buildActivity(HKRegiserActivity.class, intent).setup();
            HKRegiserActivity r = rc.get();
            // The account-name and instruction rows are visible only in mode 1 and gone in mode 2.
            int shown = mode == 1 ? View.VISIBLE : View.GONE;
            assertEquals(shown, r.findViewById(R.id.register_accountName_ll).getVisibility());
            assertEquals(shown, r.findViewById(R.id.register_instruction_ll).getVisibility());
            TextView button = r.findViewById(R.id.register_create_accountTv);
            assertEquals(r.getString(labels[mode - 1]), button.getText().toString());
            // Each register page is destroyed inside the loop, before the next mode builds another
            // one.
            rc.pause().stop().destroy();
        }
        c.pause().stop().destroy();
    }
}
