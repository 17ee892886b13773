/*
 * Tests DeviceManageActivity's list against two bound devices: pro (type "H1Pro"), stored as the
 * current iotId, and h1 (type "H1"), with haveBinder set. setUp waits until both rows show the
 * type with the MAC and row 0 reads connected, so every test starts from a loaded, ordered list.
 * view() measures and lays out the RecyclerView at 1000x1500 px before each lookup, so the rows
 * match the latest adapter data. Tests click row buttons, or refresh with pause/resume, then check
 * SPUtils, SpUtil, the toasts and IoTAPIClient.SENT.
 */
package logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.framework.utils.SpUtil;
import com.logic.HKang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


import logic.bean.DeviceDataBean;
import logic.bean.DeviceListBean;
import logic.utils.SPUtils;
import logic.Host;
import standin.DevicesInRange;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageActivityTest {
    private DevicesInRange.Device pro, h1;
    private ActivityController<DeviceManageActivity> c;
    private DeviceManageActivity a;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Both devices share product key "pk" and ID "1" and differ by name, MAC, room label and
        // type.
        pro = DevicesInRange.put(DiscoveryType.LOCAL_ONLINE_DEVICE, "pk", "1", "H1-0001", "AA:BB:CC:DD:EE:01", "客厅", "H1Pro");
        h1 = DevicesInRange.put(DiscoveryType.LOCAL_ONLINE_DEVICE, "pk", "1", "H1-0002", "AA:BB:CC:DD:EE:02", "卧室", "H1");
        pro.bound = h1.bound = true;
        SPUtils.put(RuntimeEnvironment.getApplication(), "iotId", pro.iotId);
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "haveBinder", true);
        c = Robolectric.buildActivity(DeviceManageActivity.class).setup();
        // Row names are the type plus the MAC's last three groups without colons:
        // "AA:BB:CC:DD:EE:01" becomes "H1Pro-DDEE01".
        a = c.get();
        // both rows carry their MAC (from /thing/info/get) once listed, and the stored one is marked
        Host.waitFor("condition", () -> "H1Pro-DDEE01".equals(cell(0, R.id.mydev_listItemName)) && "H1-DDEE02".equals(cell(1, R.id.mydev_listItemName))
                && a.getString(R.string.connected).equals(cell(0, R.id.mydev_listItemConnect)));
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }


    private TextView view(int row, int id) {
        RecyclerView rv = a.findViewById(R.id.dev_manage_rv);
        // An explicit measure and layout binds the current adapter items to views without waiting
        // for a frame.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 1500);
        View item = rv.getLayoutManager().findViewByPosition(row);
        // This returns null when the row is past the end of the list. cell() passes the null on,
        // and tests use it to show a row is gone.
        return item == null ? null : item.findViewById(id);
    }

    private String cell(int row, int id) {
        TextView v = view(row, id);
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void listsDevicesWithTheirMacsAndConnectMakesOneCurrent() {
        assertEquals("客厅", cell(0, R.id.mydev_listItemType));
        assertEquals(a.getString(R.string.connected), cell(0, R.id.mydev_listItemConnect));
        assertEquals(a.getString(R.string.change), cell(1, R.id.mydev_listItemConnect));

        // Clicking the second row's change button makes h1 current, resets haveRadarTag to 0 and
        // swaps the two labels.
        view(1, R.id.mydev_listItemConnect).performClick();
        assertEquals(h1.iotId, SPUtils.get(a, "iotId", ""));
        assertEquals(0, SPUtils.get(a, "haveRadarTag", -1));
        assertEquals(a.getString(R.string.connected), cell(1, R.id.mydev_listItemConnect));
        assertEquals(a.getString(R.string.change), cell(0, R.id.mydev_listItemConnect));
    }

    @Test
    public void disconnectUnbindsAndTheLastOneLeavesNothingBound() throws Exception {
        // Unbinding the current device, pro, must reach the cloud with its iotId and then show the
        // success toast.
        view(0, R.id.mydev_listItemDisConnect).performClick();
        Host.waitFor("condition", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pro.bound);
        assertTrue(h1.bound);
        assertTrue(IoTAPIClient.SENT.stream().anyMatch(r -> r.getPath().equals("/uc/unbindAccountAndDev")
                && pro.iotId.equals(r.getParams().get("iotId"))));
        // the current device was unbound: the remaining one becomes current
        assertEquals(h1.iotId, SPUtils.get(a, "iotId", ""));
        // The list shrinks to h1 alone in row 0.
        assertEquals("H1-DDEE02", cell(0, R.id.mydev_listItemName));
        assertEquals(null, view(1, R.id.mydev_listItemName));

        // The toast record is cleared, so the second wait cannot be satisfied by the first
        // unbind's toast.
        ShadowToast.reset();
        view(0, R.id.mydev_listItemDisConnect).performClick();
        Host.waitFor("condition", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(h1.bound);
        // The default "x" tells a stored empty string apart from a missing key.
        assertEquals("", SPUtils.get(a, "iotId", "x"));
        assertFalse(SpUtil.getBoolean(a, "haveBinder", true));
    }

    @Test
    public void anUnbindTheCloudRefusesSaysSoAndKeepsTheRow() {
        // Marking pro unbound beforehand makes the cloud refuse, so the failure toast shows and
        // the row and the selection stay.
        pro.bound = false; // unbound elsewhere: the cloud refuses the unbind
        view(0, R.id.mydev_listItemDisConnect).performClick();
        Host.waitFor("the failure toast", () -> "解绑失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast("解绑成功"));
        assertEquals("H1Pro-DDEE01", cell(0, R.id.mydev_listItemName));
        assertEquals(pro.iotId, SPUtils.get(a, "iotId", ""));
    }

    @Test
    public void aRefreshWithNoBindingsLeftEmptiesTheListAndTheSelection() {
        pro.bound = h1.bound = false;
        // Pausing and resuming triggers the list refresh.
        c.pause().resume();
        Host.waitFor("the emptied list", () -> view(0, R.id.mydev_listItemName) == null);
        assertFalse(SpUtil.getBoolean(a, "haveBinder", true));
        // Once the cloud lists no bindings, both haveBinder and the stored iotId are cleared.
        assertEquals("", SPUtils.get(a, "iotId", "x"));
    }

    @Test
    public void aRefreshSavesOnlyTheCurrentDeviceAsTheDeviceName() {
        assertEquals("H1Pro-DDEE01", SPUtils.get(a, "deviceName ", ""));
        pro.bound = false; // the stored selection is gone from the list: row 0 is now H1, not current
        c.pause().resume();
        Host.waitFor("the refreshed list", () -> "H1-DDEE02".equals(cell(0, R.id.mydev_listItemName)) && view(1, R.id.mydev_listItemName) == null);
        // Row 0 is no longer the current device, so the stored name keeps pro's value.
        assertEquals("H1Pro-DDEE01", SPUtils.get(a, "deviceName ", ""));
    }

    @Test
    public void aShortMacIsListedAsItIs() {
        // "AA:BB" is too short to trim to three groups and is listed whole, as "H1-AA:BB".
        DevicesInRange.put(DiscoveryType.LOCAL_ONLINE_DEVICE, "pk", "1", "H1-0003", "AA:BB", "书房", "H1").bound = true;
        c.pause().resume();
        Host.waitFor("the third row", () -> "H1-AA:BB".equals(cell(2, R.id.mydev_listItemName)));
    }

    @Test
    public void theListIsToldToRedrawOnlyOnceTheStoredNameAndMacAreMerged() {
        DeviceDataBean row = new DeviceDataBean();
        row.setIotId(h1.iotId);
        row.setProductName("儿童房");
        row.setDeviceType("H1");
        row.setMacAddress(h1.mac);
        // The local record gives h1 a stored room name and MAC, which the refresh is expected to
        // merge into its row.
        ModifyInfoTest.db(() -> {
            MyApplication.myDataBase.getUserInfo().addDeviceInfo(row);
            return null;
        });
        List<String> redrawn = new ArrayList<>();
        // The observer records h1's room label each time the adapter is told its data changed.
        a.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                for (DeviceListBean b : a.beans) if (h1.iotId.equals(b.getIotId())) redrawn.add(b.getProductName());
            }
        });
        c.pause().resume();
        Host.waitFor("the merged row", () -> "儿童房".equals(cell(1, R.id.mydev_listItemType))
                && ("H1-" + h1.mac).equals(cell(1, R.id.mydev_listItemName)));
        // No change notice may come while h1 still has its cloud room name, so the notice comes
        // only after the merge.
        assertFalse(redrawn.contains("卧室"));
    }
}
