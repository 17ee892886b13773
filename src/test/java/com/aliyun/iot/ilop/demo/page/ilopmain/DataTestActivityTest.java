/*
 * Tests the data console activity for a device bound through Host. Text or hex typed into
 * et_content is sent to the device inside a JSON payload carrying the iotId. RETURN_MESSAGE
 * broadcasts for that iotId appear in the log with running byte counts. Commands saved through
 * CustomCmdActivity are listed, sent by tap, and deleted by long press with a confirm dialog. Each
 * test builds the activity with iotId and deviceName extras and takes it down afterwards.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.aliyun.iot.ilop.demo.page.bean.commandBean;
import com.logic.HKang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import logic.Host;
import standin.DevicesInRange;

@RunWith(RobolectricTestRunner.class)
public class DataTestActivityTest {
    private DevicesInRange.Device d;
    private ActivityController<DataTestActivity> c;
    private DataTestActivity a;

    @Before
    public void setUp() {
        // Resetting Host before bound() gives each test a fresh device d whose received list
        // starts empty.
        Host.reset();
        d = Host.bound();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DataTestActivity.class)
                .putExtra("iotId", d.iotId).putExtra("deviceName", "H1");
        c = Robolectric.buildActivity(DataTestActivity.class, i).setup();
        a = c.get();
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    private void send(String content) {
        a.et_content.setText(content);
        a.findViewById(R.id.btnSend).performClick();
        Host.waitFor("idle", () -> true);
    }

    @Test
    public void textAndHexReachTheDevice() {
        // In text mode, AB is sent as its character codes, so the device sees 4142.
        send("AB");
        a.rbShiLiu.performClick();
        // In hex mode, 123 is rejected with a toast and adds nothing to d.received, so only two
        // messages arrive.
        send("123");
        assertEquals("请输入合法的16进制", ShadowToast.getTextOfLatestToast());
        send("0102");

        assertEquals(2, d.received.size());
        assertTrue(d.received.get(0).contains("\"WIFI_AP_BSSID\":\"4142\""));
        assertTrue(d.received.get(0).contains(d.iotId));
        assertTrue(d.received.get(1).contains("\"WIFI_AP_BSSID\":\"0102\""));
        // The send count of 4 is 2 bytes for AB plus 2 bytes for 0102.
        assertEquals("发送：4", a.tvSendLen.getText().toString());
        assertTrue(a.tv_log.getText().toString().contains("发送数据:0102"));
    }

    @Test
    public void returnMessageForItsDeviceShowsInTheLog() {
        // Only the broadcast for d.iotId is shown: its 4344 appears as CD in text mode, while the
        // other device's data never reaches the log.
        for (String id : new String[]{"other", d.iotId}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("RETURN_MESSAGE")
                    .putExtra("DEVICE_ID", id).putExtra("DEVICE_DATA", id.equals("other") ? "5859" : "4344"));
        }
        Host.waitFor("idle", () -> true);
        String log = a.tv_log.getText().toString();
        assertTrue(log.contains("接收数据:CD"));
        assertFalse(log.contains("XY"));
        // The receive count of 2 is just the two bytes of 4344, so the ignored broadcast is not
        // counted.
        assertEquals("接收：2", a.tvRecvLen.getText().toString());

        // past 20K the log is cleared once, and later messages show again
        a.rbShiLiu.performClick();
        // Each large payload is 22000 hex digits. The last, short message must still be in the log
        // after the clearing.
        String big = new String(new char[22000]).replace('\0', '7');
        for (String data : new String[]{big, big, "4546"}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("RETURN_MESSAGE")
                    .putExtra("DEVICE_ID", d.iotId).putExtra("DEVICE_DATA", data));
        }
        Host.waitFor("idle", () -> true);
        assertTrue(a.tv_log.getText().toString().contains("接收数据:4546"));
    }

    /** Opens 更多指令 from the console, types the command and saves it; returns the command screen. */
    private CustomCmdActivity saveCommand(String cmd) {
        a.findViewById(R.id.btn_Cmd).performClick();
        // Clicking btn_Cmd only records the start; the test builds CustomCmdActivity itself from
        // the recorded intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomCmdActivity.class.getName(), next.getComponent().getClassName());
        CustomCmdActivity custom = Robolectric.buildActivity(CustomCmdActivity.class, next).setup().get();
        ((EditText) custom.findViewById(R.id.custom_cmd_et)).setText(cmd);
        custom.findViewById(R.id.custom_cmd_save).performClick();
        return custom;
    }

    @Test
    public void savedCommandsAreListedSentByTapAndDeletedByLongPress() {
        // An empty command shows a toast and keeps the screen open, while a real command closes
        // it.
        CustomCmdActivity empty = saveCommand("");
        assertEquals("请输入指令", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        assertTrue(saveCommand("0102").isFinishing());
        assertTrue(saveCommand("A1B2").isFinishing());

        // Taking the activity back through restart and resume reloads the list, as happens when
        // returning from the command screen.
        c.pause().stop().restart().start().resume();
        Host.waitFor("both commands listed", () -> a.cmd_Listview.getAdapter().getCount() == 2);
        // Saved order is kept, so the first command saved is item 0.
        assertEquals("0102", ((commandBean) a.cmd_Listview.getAdapter().getItem(0)).cmd);

        a.rbShiLiu.performClick();
        // In hex mode, tapping item 0 sends 0102 the same way the send button does.
        a.cmd_Listview.performItemClick(null, 0, 0);
        Host.waitFor("the device gets the command", () -> d.received.size() == 1);
        assertTrue(d.received.get(0).contains("\"WIFI_AP_BSSID\":\"0102\""));

        // The long-press listener is called directly, and then the dialog's positive button
        // confirms the delete.
        a.cmd_Listview.getOnItemLongClickListener().onItemLongClick(a.cmd_Listview, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("the command is gone", () -> a.cmd_Listview.getAdapter().getCount() == 1);
        assertEquals("A1B2", ((commandBean) a.cmd_Listview.getAdapter().getItem(0)).cmd);
        // savedCommands reads the stored list, so this shows the delete reached storage and not
        // only the adapter.
        assertEquals(1, CustomCmdActivity.savedCommands(a).size());
    }
}
