/*
 * Base for main-screen tests: every test starts with no devices and an empty request record. A
 * subclass that opens the screen stores its controller in c so tearDown closes it.
 */
package logic;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import logic.activity.MyMainActivity;

/** Tests on the main screen: the devices and the cloud's record start empty, and the screen is closed after. */
public abstract class MainScreenCase {
    protected ActivityController<MyMainActivity> c;

    @Before
    public void setUp() {
        Host.reset();
    }

    @After
    public void tearDown() {
        if (c != null) Host.close(c);
    }
}
