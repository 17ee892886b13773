/*
 * Tests the device-name and user-info edit screens against the Room database held by
 * MyApplication. setUp inserts a row for "iot_1" and stores that id under the "iotId" pref, which
 * is how the screens find the row to edit. db runs work on a new thread and waits for its result,
 * because Room refuses the main thread. rowWhen polls through Host.waitFor until the screen's own
 * worker thread has written the row. Each test then checks the row, the prefs, the toasts and
 * whether the screen finished.
 */
package logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.logic.HKang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import logic.Host;
import logic.bean.DeviceDataBean;
import logic.utils.SPUtils;

/** ModifyDeviceNameActivity and ModifyUserInfoActivity write the stored device's usersInfo row. */
@RunWith(RobolectricTestRunner.class)
public class ModifyInfoTest {

    /** Room refuses the main thread, as the screens know. */
    static <T> T db(Callable<T> work) {
        // The FutureTask carries the result, or the thrown exception, back to the caller through
        // get.
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        try {
            return task.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A timeout after five seconds, an interrupt, or an exception thrown by the work all
            // become an AssertionError carrying the cause, so the test fails with the reason
            // attached.
            throw new AssertionError(e);
        }
    }

    static DeviceDataBean row() {
        // Each call runs a fresh query, so it sees writes made by the screen's thread.
        return db(() -> MyApplication.myDataBase.getUserInfo().findByIotId("iot_1"));
    }

    /** Waits for the screen's worker thread to have written the row. */
    static DeviceDataBean rowWhen(java.util.function.Predicate<DeviceDataBean> done) {
        // The predicate re-queries the row on every check; once it holds, one more query returns
        // the row for the assertions.
        Host.waitFor("the row", () -> done.test(row()));
        return row();
    }

    @Before
    public void setUp() throws Exception {
        // ProductName "H1" is set here so the user-info test can confirm that saving user info
        // leaves it unchanged.
        DeviceDataBean r = new DeviceDataBean();
        r.setIotId("iot_1");
        r.setProductName("H1");
        r.setDeviceType("H1Pro");
        db(() -> {
            MyApplication.myDataBase.getUserInfo().addDeviceInfo(r);
            return null;
        });
        // The screens look up the row through this pref, so it must match the inserted iotId.
        SPUtils.put(RuntimeEnvironment.getApplication(), "iotId", "iot_1");
    }

    @Test
    public void deviceNameSaveUpdatesTheRowAndCloses() throws Exception {
        ActivityController<ModifyDeviceNameActivity> c = Robolectric.buildActivity(ModifyDeviceNameActivity.class).setup();
        ModifyDeviceNameActivity a = c.get();
        ((EditText) a.findViewById(R.id.myModifyDeviceEditTex)).setText("卧室");
        a.findViewById(R.id.myModifyDeviceSaveTx).performClick();
        assertEquals("卧室", rowWhen(r -> "卧室".equals(r.getProductName())).getProductName());
        // Besides the row, the new name is also kept in prefs under "modifyDeviceName".
        assertEquals("卧室", SPUtils.get(a, "modifyDeviceName", ""));
        // The screen does not finish at once; after 500 ms of main-looper time it has, so the
        // close is posted with a delay.
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }

    /**
     * Sets all four fields and returns the same activity, so a fill can be chained straight into a
     * click.
     */
    private ModifyUserInfoActivity fill(ModifyUserInfoActivity a, String name, String age, String weight, String height) {
        ((EditText) a.findViewById(R.id.modify_NameEt)).setText(name);
        ((EditText) a.findViewById(R.id.modify_ageEt)).setText(age);
        ((EditText) a.findViewById(R.id.modify_weightEt)).setText(weight);
        ((EditText) a.findViewById(R.id.modify_heightEt)).setText(height);
        return a;
    }

    @Test
    public void userInfoSaveUpdatesTheRowAndAnEmptyOrNonIntegerFieldIsRefused() throws Exception {
        ActivityController<ModifyUserInfoActivity> c = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup();
        // An empty age is refused with the empty-field toast, and the screen stays open.
        ModifyUserInfoActivity a = fill(c.get(), "Ann", "", "50", "165");
        a.findViewById(R.id.modify_achieveTv).performClick();
        assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // A weight of "50.5" is not a whole number, so the integer-only toast is shown and nothing
        // is saved.
        fill(a, "Ann", "28", "50.5", "165");
        a.findViewById(R.id.modify_achieveTv).performClick();
        assertEquals("年龄、体重和身高请输入整数", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        fill(a, "Ann", "28", "50", "165");
        // Tapping the girl icon selects the gender, and the saved row must hold the value checked
        // below.
        a.findViewById(R.id.modify_selectGirl_icon).performClick();
        a.findViewById(R.id.modify_achieveTv).performClick();
        // Unlike the device-name screen, valid input finishes this screen at once, but the row is
        // written on a worker thread, so the test waits for it.
        assertTrue(a.isFinishing());
        DeviceDataBean r = rowWhen(x -> "Ann".equals(x.getUserName()));
        assertEquals("Ann", r.getUserName());
        assertEquals("女", r.getGender());
        assertEquals(28, r.getAge());
        assertEquals(50, r.getWeight());
        assertEquals(165, r.getHeight());
        assertEquals("H1", r.getProductName());
        c.pause().stop().destroy();
    }
}
