/*
 * Robolectric tests of the main screen's My tab. Each test may first store a bound device: it puts
 * the device in range, inserts a matching user row into the app database and saves shared
 * preferences. The test then opens the main screen, waits for the home tab's device check,
 * switches to the My tab, and checks the labels and which activity each row's click starts.
 * Storing always comes before opening, so the data is in place when the screen loads. Robolectric
 * records started activities in a queue, so a test drains it before checking the starts made by
 * its own clicks.
 */
package logic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.logic.HKang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import logic.activity.DeviceManageActivity;
import logic.activity.GeneralSetActivity;
import logic.activity.HealthReportActivity;
import logic.activity.ModifyDeviceNameActivity;
import logic.activity.ModifyUserInfoActivity;
import logic.activity.MyApplication;
import logic.activity.MyMainActivity;
import logic.activity.MyServiceActivity;
import logic.bean.DeviceDataBean;
import logic.utils.SPUtils;
import logic.Host;
import logic.MainScreenCase;
import standin.DevicesInRange;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends MainScreenCase {

    /** A bound device whose usersInfo row holds the user; radarTag 1 = H1Pro, 0 = H1. */
    private void storeDevice(String model, int radarTag) throws Exception {
        // The device's iotId and mac are copied into the database row below, so the row and the
        // in-range device describe the same unit; the mac reappears in the H1 test's expected
        // "H1-AA:BB:CC:DD:EE:FF".
        DevicesInRange.Device d = DevicesInRange.put(DiscoveryType.LOCAL_ONLINE_DEVICE, "pk", "1",
                "H1-0001", "AA:BB:CC:DD:EE:FF", model, model);
        d.bound = true;
        DeviceDataBean row = new DeviceDataBean();
        row.setIotId(d.iotId);
        row.setUserName("Tom");
        row.setAge(30);
        row.setGender("男");
        row.setDeviceType(model);
        row.setProductName("客厅");
        row.setMacAddress(d.mac);
        // The insert runs on its own thread and the test waits at most 5 seconds; get rethrows a
        // failure of addDeviceInfo as ExecutionException, or throws TimeoutException, so the test
        // stops before the screen is opened without its row.
        FutureTask<Void> insert = new FutureTask<>(() -> MyApplication.myDataBase.getUserInfo().addDeviceInfo(row), null);
        new Thread(insert).start();
        insert.get(5, TimeUnit.SECONDS);
        // Both preference values go into the application's preferences, so the screen opened
        // afterwards reads the iotId of the row just inserted and the model flag given as
        // radarTag.
        SPUtils.put(RuntimeEnvironment.getApplication(), "iotId", d.iotId);
        SPUtils.put(RuntimeEnvironment.getApplication(), "haveRadarTag", radarTag);
    }

    /** Opens the app's main screen, waits for the home tab's device list, then picks the My tab. */
    private MyMainActivity openMyTab() throws InterruptedException {
        c = Host.main();
        // the home tab reports whether a device is bound (MyMainActivity.deviceBool stores "haveBinder")
        Host.waitFor("condition", () -> c.get().getSharedPreferences("SpUtil", 0).contains("haveBinder"));
        c.get().findViewById(R.id.item3).performClick();
        return c.get();
    }

    /**
     * Clicks the view and returns the class of the next activity Robolectric recorded as started,
     * or null when nothing was started; since getNextStartedActivity takes intents off a queue,
     * any older intent left there would be returned instead of the click's.
     */
    private Class<?> clickOpens(MyMainActivity a, int id) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    /**
     * Turns the intent's component class name back into a Class so assertions compare classes; an
     * unknown name fails the test as an AssertionError instead of a checked exception.
     */
    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(MyMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredUserOfH1ProAndItsRowsOpenTheirPages() throws Exception {
        // radarTag 1 marks the device as H1Pro, so the tab shows the user's details and the modify
        // row leads to the user-info editor.
        storeDevice("H1Pro", 1);
        MyMainActivity a = openMyTab();
        // Only the name label is waited on; the other labels are checked directly once it has
        // appeared. Weight has no stored value, so its label shows the placeholder text.
        Host.waitFor("condition", () -> text(a, R.id.myUserNameTx).equals("名称: Tom"));
        assertEquals("年龄: 30", text(a, R.id.myUserAgeTx));
        assertEquals("性别: 男", text(a, R.id.myUseGenderTx));
        assertEquals("体重:待完善", text(a, R.id.myUseWeightTx));

        while (shadowOf(a).getNextStartedActivity() != null) ;
        a.findViewById(R.id.myUserModifyInfoTx).performClick();
        Intent modify = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyUserInfoActivity.class, classOf(modify));
        // getIntExtra defaults to 0 here, so a missing "myModify" extra fails the check instead of
        // passing silently.
        assertEquals(1, modify.getIntExtra("myModify", 0));
        // Each clickOpens takes its own intent off the queue, so the four checks below cannot see
        // one another's starts.
        assertEquals(HealthReportActivity.class, clickOpens(a, R.id.myHealthReportIv));
        assertEquals(MyServiceActivity.class, clickOpens(a, R.id.myServiceIv));
        assertEquals(DeviceManageActivity.class, clickOpens(a, R.id.myDeviceManageIv));
        assertEquals(GeneralSetActivity.class, clickOpens(a, R.id.myGeneralSetIv));
    }

    @Test
    public void anH1ShowsItsTypeAndMacAndModifyOpensTheDeviceName() throws Exception {
        // With radarTag 0 (H1), the tip joins the stored model and mac with a hyphen ("H1" and
        // "AA:BB:CC:DD:EE:FF"). The info label shows the stored product name instead of the user's
        // details, and modify opens the device-name editor.
        storeDevice("H1", 0);
        MyMainActivity a = openMyTab();
        Host.waitFor("condition", () -> text(a, R.id.myDeviceInfoTipTx).equals("H1-AA:BB:CC:DD:EE:FF"));
        assertEquals("客厅", text(a, R.id.myUserInfoTx));
        while (shadowOf(a).getNextStartedActivity() != null) ;
        assertEquals(ModifyDeviceNameActivity.class, clickOpens(a, R.id.myUserModifyInfoTx));
    }

    @Test
    public void withNoDeviceBoundModifyAndDeviceManageOnlyToast() throws Exception {
        // Nothing is stored, so the modify row keeps the modify_info_tip text. Clicks on it and on
        // device manage start no activity (null) and only show a toast.
        MyMainActivity a = openMyTab();
        assertEquals(a.getString(R.string.modify_info_tip), text(a, R.id.myUserModifyInfoTx));
        while (shadowOf(a).getNextStartedActivity() != null) ;
        assertNull(clickOpens(a, R.id.myUserModifyInfoTx));
        assertEquals("请先前往首页添加设备", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts so the second check cannot pass on the toast left by the
        // first click.
        ShadowToast.reset();
        assertNull(clickOpens(a, R.id.myDeviceManageIv));
        assertEquals("请先前往首页添加设备", ShadowToast.getTextOfLatestToast());
    }
}
