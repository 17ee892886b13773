package com.aliyun.iot.ilop.demo.page.ilopmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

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

import logic.Host;
import standin.DevicesInRange;

@RunWith(RobolectricTestRunner.class)
public class DataTestActivityTest {
    private DevicesInRange.Device d;
    private ActivityController<DataTestActivity> c;
    private DataTestActivity a;

    @Before
    public void setUp() {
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
        send("AB");
        a.rbShiLiu.performClick();
        send("123");
        assertEquals("请输入合法的16进制", ShadowToast.getTextOfLatestToast());
        send("0102");

        assertEquals(2, d.received.size());
        assertTrue(d.received.get(0).contains("\"WIFI_AP_BSSID\":\"4142\""));
        assertTrue(d.received.get(0).contains(d.iotId));
        assertTrue(d.received.get(1).contains("\"WIFI_AP_BSSID\":\"0102\""));
        assertEquals("发送：4", a.tvSendLen.getText().toString());
        assertTrue(a.tv_log.getText().toString().contains("发送数据:0102"));
    }

    @Test
    public void returnMessageForItsDeviceShowsInTheLog() {
        for (String id : new String[]{"other", d.iotId}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("RETURN_MESSAGE")
                    .putExtra("DEVICE_ID", id).putExtra("DEVICE_DATA", id.equals("other") ? "5859" : "4344"));
        }
        Host.waitFor("idle", () -> true);
        String log = a.tv_log.getText().toString();
        assertTrue(log.contains("接收数据:CD"));
        assertFalse(log.contains("XY"));
        assertEquals("接收：2", a.tvRecvLen.getText().toString());
    }

    @Test
    public void commandButtonOpensTheCustomCommandScreen() {
        a.findViewById(R.id.btn_Cmd).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomCmdActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(CustomCmdActivity.class, next).setup().pause().stop().destroy();
    }

    @Test
    public void debugTabInflatesItsLayout() {
        assertTrue(new DebugTabFragment().onCreateView(LayoutInflater.from(a), null, null) instanceof View);
    }
}
