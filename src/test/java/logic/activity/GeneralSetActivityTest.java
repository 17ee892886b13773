/*
 * Drives the general settings screen under Robolectric. Each test resets the shared Host state,
 * signs in through LoginBusiness, and drains the main looper, and only then builds
 * GeneralSetActivity. The activity is built either alone or on top of the main page from
 * Host.main(). Tests click rows by view id, then read the next started intent, the shown toasts
 * and view visibility. Both ways of leaving the account must finish the settings screen and the
 * main page, leave LoginBusiness signed out and launch StartActivity next. The after-hook always
 * destroys the settings controller, and it closes the main page only when one was opened.
 */
package logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.page.main.StartActivity;
import com.logic.HKang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import logic.Host;
import standin.DevicesInRange;

@RunWith(RobolectricTestRunner.class)
public class GeneralSetActivityTest {
    /**
     * Stays null unless open() ran, and close() relies on that to skip closing a main page that
     * was never built.
     */
    private ActivityController<MyMainActivity> main;
    private ActivityController<GeneralSetActivity> set;
    private GeneralSetActivity a;

    @Before
    public void setUp() {
        Host.reset();
        // Both callbacks are empty, so the signed-in state is checked later through
        // LoginBusiness.isLogin() rather than here.
        LoginBusiness.login(new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginFailed(int code, String error) {
            }
        });
        // Runs the posted login work, so the user is signed in before any test starts; the logout
        // test asserts this after cancelling the sheet.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Settings as the app reaches it: over MyMainActivity, which leaving the account closes. */
    private void open() {
        // The main page is built first so that leaving the account has a main page to finish,
        // which assertSignedOutAtStart then checks.
        main = Host.main();
        set = Robolectric.buildActivity(GeneralSetActivity.class).setup();
        a = set.get();
    }

    @After
    public void close() {
        // Every test builds a settings controller, so set is never null here.
        set.pause().stop().destroy();
        if (main != null) Host.close(main);
    }

    private void assertSignedOutAtStart() throws InterruptedException {
        // The settings screen finishes on work that is not done yet when the click returns, so the
        // test polls for it before checking the rest.
        Host.waitFor("condition", () -> a.isFinishing());
        assertFalse(LoginBusiness.isLogin());
        assertTrue(main.get().isFinishing());
        // getNextStartedActivity consumes the recorded intent, so a second call would not return
        // StartActivity again.
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenReturnsToStartActivitySignedOut() throws Exception {
        open();
        // The exit sheet is shown by the exit row and hidden by its cancel button.
        View sheet = a.findViewById(R.id.myExitRootFl);
        a.findViewById(R.id.myExitLoginFl).performClick();
        assertEquals(View.VISIBLE, sheet.getVisibility());
        a.findViewById(R.id.myExitCancelTv).performClick();
        assertEquals(View.GONE, sheet.getVisibility());
        // Cancelling the sheet must leave the user signed in.
        assertTrue(LoginBusiness.isLogin());

        // The second pass opens the sheet again and confirms, which is the path that signs out.
        a.findViewById(R.id.myExitLoginFl).performClick();
        a.findViewById(R.id.myExitConfirmTv).performClick();
        assertSignedOutAtStart();
    }

    @Test
    public void cancelAccountClearsTheBindingsAndSignsOut() throws Exception {
        // A device is registered as in range and marked bound before the screen opens, so
        // cancelling the account has a binding to clear.
        DevicesInRange.Device d = DevicesInRange.put(DiscoveryType.LOCAL_ONLINE_DEVICE, "pk", "1",
                "H1-0001", "AA:BB:CC:DD:EE:FF", "H1", "H1");
        d.bound = true;
        open();
        a.findViewById(R.id.myCancelAnAccountFl).performClick();
        assertSignedOutAtStart();
        assertFalse(d.bound);
        // Exactly one request with the unregister path must appear among all requests recorded in
        // IoTAPIClient.SENT, so a repeated call would fail here.
        assertEquals(1, IoTAPIClient.SENT.stream().filter(r -> r.getPath().equals("/account/unregister")).count());
        assertTrue(ShadowToast.showedToast("您的账号已注销"));
    }

    /** The main page is gone (its reference cleared, or never set in this process): both still reach the start page. */
    @Test
    public void withTheMainPageGoneLogoutAndCancelStillReachStartActivity() throws Exception {
        // The first half clears the main page reference through the setter, and the second half
        // assigns the field directly, so both ways of having no main page are covered.
        MyMainActivity.setWeakReference(null);
        set = Robolectric.buildActivity(GeneralSetActivity.class).setup();
        a = set.get();
        // The confirm button is clicked without opening the sheet first, since it exists in the
        // layout even while the sheet is hidden.
        a.findViewById(R.id.myExitConfirmTv).performClick();
        Host.waitFor("logout", () -> a.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The first screen is destroyed by hand because the after-hook only destroys whichever
        // controller set holds last.
        set.pause().stop().destroy();
        MyMainActivity.mainActivityWeakReference = null;
        set = Robolectric.buildActivity(GeneralSetActivity.class).setup();
        a = set.get();
        a.findViewById(R.id.myCancelAnAccountFl).performClick();
        Host.waitFor("cancel", () -> a.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the view and returns the class name of the activity it started, or null when nothing
     * was started; each call consumes one recorded intent.
     */
    private String opens(int id) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void rowsOpenFeedbackPhonePasswordAboutAndVersion() {
        // No main page is built here, so main stays null and close() skips it.
        set = Robolectric.buildActivity(GeneralSetActivity.class).setup();
        a = set.get();
        assertEquals(FeedBackActivity.class.getName(), opens(R.id.general_feedback_fl));
        assertEquals(ModifyPhoneActivity.class.getName(), opens(R.id.general_modifyPhone_fl));
        assertEquals(ModifyPasswordActivity.class.getName(), opens(R.id.general_modifyPwd_fl));

        // The version row starts no activity; it only shows the expected toast text.
        a.findViewById(R.id.general_updateVersion_fl).performClick();
        assertEquals("当前版本已为最新版本", ShadowToast.getTextOfLatestToast());

        View licence = a.findViewById(R.id.general_licence_fl);
        a.findViewById(R.id.general_about_fl).performClick();
        assertEquals(View.VISIBLE, licence.getVisibility());
        // back closes the licence first, then the page
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only hides the licence panel and leaves the screen open.
        assertEquals(View.GONE, licence.getVisibility());
        assertFalse(a.isFinishing());
        // With the licence already hidden, the second back press finishes the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
