/*
 * Drives the add-device screens end to end against devices seeded in DevicesInRange and against
 * HlkModule on loopback. Each test starts with no devices, location and Wi-Fi-state permissions
 * granted, and the phone on "Home". Every activity goes through start(), which records its
 * controller in open so closeAll() can destroy it. await() moves the looper clock 500 ms per
 * round, so the screens' delayed posts and timeouts fire without real waiting. Outcomes are read
 * from the device records, SPUtils and the account's binding list.
 */
package logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.demo.page.device.adddevice.APConfig.APConfigActivity;
import com.aliyun.iot.ilop.demo.page.device.adddevice.APConfig.ConnectDeviceWifiActivity;
import com.aliyun.iot.ilop.demo.page.device.adddevice.APConfig.WaitConnectActivity;
import com.aliyun.iot.ilop.demo.page.device.adddevice.ProductInfo;
import com.aliyun.iot.ilop.demo.page.device.adddevice.SmartLinkActivity;
import com.logic.HKang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import logic.Host;
import logic.utils.SPUtils;
import standin.DevicesInRange;
import standin.HlkModule;

/** Adding a device: BLE search + provisioning + bind, Wi-Fi change, SmartLink, and the HLK AP chain. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFlowsTest {
    private Application app;
    /**
     * Kept in start order. closeAll() destroys whatever is still here, and destroy() takes an
     * entry out first so nothing is destroyed twice.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Before
    public void setUp() {
        DevicesInRange.clear();
        // the search screen's radar rings animate forever: frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so permission checks made at creation already pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        onWifi("Home");
    }

    @After
    public void closeAll() {
        for (ActivityController<?> c : open) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void searchFindsProvisionsAndBindsADeviceInRange() {
        // The MAC "AA:BB:CC:DD:EE:FF" is expected to be listed as "H1-DDEEFF": the last three
        // groups, without colons, after the "H1-" prefix.
        DevicesInRange.Device d = put(DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE, "H1-0001", "AA:BB:CC:DD:EE:FF");
        SearchDeviceActivity a = start(SearchDeviceActivity.class, null);
        assertEquals("Home", ((TextView) a.findViewById(R.id.adaptive_wifiName)).getText().toString());
        // Clicking the searching label starts the scan. row() then waits for the first result.
        a.findViewById(R.id.dev_searching_tv).performClick();
        RecyclerView list = a.findViewById(R.id.deviceList);
        View row = row(list);
        assertEquals("H1-DDEEFF", ((TextView) row.findViewById(R.id.dev_listItemName)).getText().toString());
        row.findViewById(R.id.dev_listItemConnect).performClick();
        ((EditText) a.findViewById(R.id.adaptive_passwordEt)).setText("secret");
        a.findViewById(R.id.adaptive_connectTv).performClick();
        // The screen finishes only after both provisioning and binding, so the checks below come
        // after both steps.
        await(a::isFinishing);
        assertEquals("Home", d.ssid);
        assertEquals("secret", d.password);
        assertEquals(d.iotId, SPUtils.get(a, "iotId", ""));
        // The binding list is fetched through the same client the app uses, so this confirms the
        // cloud side of the bind.
        assertTrue(listBindings().contains(d.iotId));
    }

    @Test
    public void searchFailsWithNothingInRangeAndAFailedLoginRestoresTheConnectScreen() {
        SearchDeviceActivity a = start(SearchDeviceActivity.class, null);
        TextView searching = a.findViewById(R.id.dev_searching_tv);
        searching.performClick();
        // With no device in range, the search settles on the no_searching text.
        await(() -> app.getString(R.string.no_searching).equals(searching.getText().toString()));
        // The device appears only after the failed search, so the research click followed by a new
        // search has to find it.
        DevicesInRange.Device d = put(DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE, "H1-0001", "AA:BB:CC:DD:EE:FF");
        a.findViewById(R.id.dev_research_tv).performClick();
        searching.performClick();
        row(a.findViewById(R.id.deviceList)).findViewById(R.id.dev_listItemConnect).performClick();
        TextView connect = a.findViewById(R.id.adaptive_connectTv);
        connect.performClick();
        // Connecting with an empty password shows this toast, keeps the password entry visible and
        // leaves textTimer unstarted.
        assertEquals("先填写路由信息！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.adaptive_passwordEt).isShown());
        assertNull(a.textTimer);
        ((EditText) a.findViewById(R.id.adaptive_passwordEt)).setText("secret");
        // The device is gone before the real connect attempt, so provisioning fails. The button
        // turns to refresh_net, the failure text shows, and provisioned stays false.
        DevicesInRange.clear();
        connect.performClick();
        await(() -> app.getString(R.string.refresh_net).equals(connect.getText().toString()));
        assertTrue(a.findViewById(R.id.adaptive_connect_failure_tv).isShown());
        assertFalse(d.provisioned);
    }

    @Test
    public void searchRestoresTheConnectScreenWhenTheDeviceGivesNoBindToken() {
        DevicesInRange.Device d = put(DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE, "H1-0001", "AA:BB:CC:DD:EE:FF");
        SearchDeviceActivity a = start(SearchDeviceActivity.class, null);
        a.findViewById(R.id.dev_searching_tv).performClick();
        row(a.findViewById(R.id.deviceList)).findViewById(R.id.dev_listItemConnect).performClick();
        ((EditText) a.findViewById(R.id.adaptive_passwordEt)).setText("secret");
        TextView connect = a.findViewById(R.id.adaptive_connectTv);
        connect.performClick();
        // The wait runs until provisioning has reached the device, so the removal on the next line
        // falls between provisioning and binding.
        await(() -> d.provisioned);
        DevicesInRange.clear(); // out of range before it hands out its bind token
        await(() -> app.getString(R.string.refresh_net).equals(connect.getText().toString()));
        // Losing the device at that point must also end on refresh_net and leave the device
        // unbound.
        assertFalse(d.bound);
    }

    @Test
    public void modifyWifiReprovisionsTheStoredDeviceOnly() {
        DevicesInRange.Device d = put(DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE, "H1-0001", "AA:BB:CC:DD:EE:FF");
        // A second device in range, which must be left untouched.
        DevicesInRange.Device other = put(DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE, "H1-0002", "AA:BB:CC:11:22:33");
        d.ssid = "Home";
        d.provisioned = d.online = d.bound = true;
        // "DDEEFF" matches the last three groups of d's MAC only, which is what selects d over
        // other.
        SPUtils.put(app, "curDeviceMac ", "DDEEFF");
        // The phone switches networks before the screen opens, so the screen offers "Office".
        onWifi("Office");
        ModifyWifiActivity a = start(ModifyWifiActivity.class, null);
        TextView connect = a.findViewById(R.id.modify_wifi_connectTv);
        // The test clicks once before typing the password and once after; the second click starts
        // reprovisioning.
        connect.performClick();
        ((EditText) a.findViewById(R.id.modify_wifi_passwordEt)).setText("newpass");
        connect.performClick();
        await(a::isFinishing);
        assertEquals("Office", d.ssid);
        assertEquals("newpass", d.password);
        // The other device keeps a null ssid, which shows it was never provisioned.
        assertNull(other.ssid);
        assertEquals(d.iotId, SPUtils.get(a, "iotId", ""));
        destroy(a);
        // textTimer must be cleared once the screen is destroyed.
        assertNull(a.textTimer);
    }

    @Test
    public void modifyWifiFailsWhenTheStoredDeviceIsNotInRangeThenStartsOver() {
        SPUtils.put(app, "curDeviceMac ", "DDEEFF");
        ModifyWifiActivity a = start(ModifyWifiActivity.class, null);
        TextView connect = a.findViewById(R.id.modify_wifi_connectTv);
        EditText password = a.findViewById(R.id.modify_wifi_passwordEt);
        connect.performClick();
        password.setText("newpass");
        connect.performClick();
        // When the stored device is not in range, the button ends on the back text and the failure
        // text is shown.
        await(() -> app.getString(R.string.back).equals(connect.getText().toString()));
        assertTrue(a.findViewById(R.id.modify_wifi_connect_failure_tv).isShown());
        // Clicking back returns to change_net with an empty password, ready to start over.
        connect.performClick();
        assertEquals(app.getString(R.string.change_net), connect.getText().toString());
        assertEquals("", password.getText().toString());
    }

    @Test
    public void smartLinkBindsAFoundComboDeviceAndOpensIlopmain() {
        DevicesInRange.Device d = put(DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE, "H1-0001", "AA:BB:CC:DD:EE:FF");
        SmartLinkActivity a = start(SmartLinkActivity.class, null);
        assertEquals("Home", ((TextView) a.findViewById(R.id.tvSSID)).getText().toString());
        ((EditText) a.findViewById(R.id.edPwd)).setText("secret");
        // Clicking connect on the found row, with the password already typed, provisions and binds
        // in a single step.
        row(a.findViewById(R.id.rv_device)).findViewById(R.id.dev_listItemConnect).performClick();
        await(a::isFinishing);
        assertEquals("secret", d.password);
        assertTrue(listBindings().contains(d.iotId));
        // The next started intent is resolved through the package manager, so the check holds
        // however the intent names its target.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyMainActivity.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void apChainConfiguresTheHlkModuleOnLoopbackAndBindsTheDevice() throws Exception {
        DevicesInRange.Device d = put(DiscoveryType.LOCAL_ONLINE_DEVICE, "H1-0003", "AA:BB:CC:44:55:66");
        // The module is closed by try-with-resources even when an assertion fails. It works with
        // d, and "Home" and "Office" are passed to it as well.
        try (HlkModule ignored = HlkModule.start(d, "Home", "Office")) {
            APConfigActivity ap = start(APConfigActivity.class, null);
            ((EditText) ap.findViewById(R.id.edPwd)).setText("secret");
            ap.findViewById(R.id.tvConfig).performClick();
            // The AP screen finishes as soon as it starts the next one. Its started intent is
            // handed on so the extras travel as they do in the app.
            assertTrue(ap.isFinishing());
            ConnectDeviceWifiActivity c = start(ConnectDeviceWifiActivity.class, shadowOf(ap).getNextStartedActivity());
            // Joining this hotspot is what the connect screen waits for before it starts the wait
            // screen.
            onWifi("HI-LINK_4566");
            await(() -> shadowOf(c).peekNextStartedActivity() != null);
            Intent wait = shadowOf(c).getNextStartedActivity();
            assertEquals("H1-0003", wait.getStringExtra("DeviceName"));
            // The IP is the gateway set by onWifi, which is loopback, where HlkModule listens.
            assertEquals("127.0.0.1", wait.getStringExtra("IP"));
            assertEquals("Home", wait.getStringExtra("ssid"));
            WaitConnectActivity w = start(WaitConnectActivity.class, wait);
            await(() -> w.iConfigStep == w.iStep_Configed);
            assertEquals("Home", d.ssid);
            assertEquals("secret", d.password);
            // After configuration the device knows the network, but binding waits until the phone
            // is back on the home network.
            assertFalse(d.bound);
            onWifi("Home");
            await(() -> w.jingYouDialog != null);
            assertEquals("绑定成功！", w.jingYouDialog.textTv.getText().toString());
            assertTrue(d.bound);
            // Confirming the success dialog finishes the wait screen.
            w.jingYouDialog.confirmTv.performClick();
            assertTrue(w.isFinishing());
        }
    }

    @Test
    public void connectDeviceWifiScansOnceOnTheHotspotUntilDestroyed() {
        ConnectDeviceWifiActivity c = start(ConnectDeviceWifiActivity.class, null);
        onWifi("HI-LINK_4566");
        // On the hotspot, the scan shows the loading dialog while it runs.
        await(c.loading::isShowing);
        // a resume checks the Wi-Fi again while the scan runs
        controller(c).pause().resume();
        // A resume during the scan must not open connectWifiDialog.
        assertNull(c.connectWifiDialog);
        destroy(c);
        // destroy() must remove the pending scan, so no scan continues after the screen is gone.
        assertFalse(c.handler.hasCallbacks(c.scanRunnable));
    }

    @Test
    public void waitConnectLeftWhileDiscoveringBindsNothing() throws Exception {
        DevicesInRange.Device d = put(DiscoveryType.LOCAL_ONLINE_DEVICE, "H1-0003", "AA:BB:CC:44:55:66");
        try (HlkModule ignored = HlkModule.start(d, "Home")) {
            onWifi("HI-LINK_4566");
            WaitConnectActivity w = start(WaitConnectActivity.class, new Intent().putExtra("DeviceName", "H1-0003")
                    .putExtra("ssid", "Home").putExtra("pwd", "secret"));
            await(() -> w.iConfigStep == w.iStep_Configed);
            // back from the Wi-Fi settings on the home network, discovery starts; the user leaves before it reports
            ActivityController<?> c = controller(w).pause();
            onWifi("Home");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            c.resume();
            // Runs exactly one queued task, the start of discovery, so the report that would
            // follow is still pending when the screen is destroyed.
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals("配置完成，开始搜索...", w.tvMessage.getText().toString());
            destroy(w);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The step stays at Configed_Discover after destroy, showing that the late report did
            // not move on to binding.
            assertEquals(w.iStep_Configed_Discover, w.iConfigStep);
        }
    }

    private static DevicesInRange.Device put(DiscoveryType type, String name, String mac) {
        // Every seeded device uses the TYPE_B30_COMBO product key and ID, with "H1Pro" as both of
        // the last two values.
        return DevicesInRange.put(type, ProductInfo.TYPE_B30_COMBO.getStrProductKey(),
                ProductInfo.TYPE_B30_COMBO.getStrProductID(), name, mac, "H1Pro", "H1Pro");
    }

    /** The phone is on this Wi-Fi; its gateway and address are loopback, which HlkModule hears. */
    private void onWifi(String ssid) {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = dhcp.ipAddress = 0x0100007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(net);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
        // A sticky broadcast also reaches receivers registered later. The idle delivers it now to
        // the ones already registered.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent makes Robolectric build a default intent for the type.
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        open.add(c);
        // setup() brings the activity to resumed before it is returned.
        return c.setup().get();
    }

    private ActivityController<?> controller(Activity a) {
        for (ActivityController<?> c : open) {
            if (c.get() == a) return c;
        }
        // Thrown when the activity was not started through start() or has already been destroyed.
        throw new AssertionError(a + " was not started here");
    }

    private void destroy(Activity a) {
        ActivityController<?> c = controller(a);
        // Removed from open before teardown, so closeAll() does not destroy it a second time.
        open.remove(c);
        c.pause().stop().destroy();
    }

    /** Waits for the first row of a device list and returns its view. */
    private static View row(RecyclerView list) {
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The lookup is repeated because the wait only reports that the row exists.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String listBindings() {
        // A one-slot array lets the callback store its result for the polling loop. A null slot
        // means no answer has arrived yet.
        final String[] out = new String[1];
        IoTRequest request = new IoTRequestBuilder().setPath("/uc/listBindingByAccount")
                .setParams(new HashMap<String, Object>()).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest r, Exception e) {
                // A failure is kept as text, so the caller's contains() check fails rather than
                // the wait hanging.
                out[0] = e.toString();
            }

            @Override
            public void onResponse(IoTRequest r, IoTResponse response) {
                out[0] = String.valueOf(response.getData());
            }
        });
        await(() -> out[0] != null);
        return out[0];
    }

    /** Runs the main looper, 500 ms of clock a step, until done holds. */
    private static void await(BooleanSupplier done) {
        // Every await in this class shares the label "condition" in its timeout message.
        Host.waitFor("condition", Duration.ofMillis(500), done);
    }
}
