/*
 * Checks GenieDeviceWrapper under Robolectric. Messages sent through it reach a device registered
 * in DevicesInRange and answer their callbacks once the main looper runs. Status reports from
 * AuxiliaryProvisionManager reach message callbacks until those callbacks are removed. Sends to a
 * device that is not in range fail with -1, and channel layer states map to numbered connection
 * states.
 */
package com.aliyun.iot.breeze.mix.genie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.ailabs.iot.aisbase.channel.LayerState;
import com.alibaba.ailabs.iot.bluetoothlesdk.GenieBLEDevice;
import com.alibaba.ailabs.iot.bluetoothlesdk.IGenieBLEDeviceCallback;
import com.alibaba.ailabs.iot.bluetoothlesdk.auxiliary.AuxiliaryProvisionManager;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.iot.breeze.mix.MixBleDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.DevicesInRange;

@RunWith(RobolectricTestRunner.class)
public class GenieDeviceWrapperTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private final List<String> got = new ArrayList<>();

    @Before
    public void clear() {
        // DevicesInRange keeps registered devices between tests, so this makes each test start
        // with no device in range.
        DevicesInRange.clear();
    }

    private GenieDeviceWrapper wrapper(String mac) {
        // Each wrapper gets a fresh GenieBLEDevice for the given MAC and the Robolectric
        // application context.
        return new GenieDeviceWrapper(new GenieBLEDevice(mac), RuntimeEnvironment.getApplication());
    }

    /**
     * Records only the result code, so the asserted list shows the order in which callbacks ran.
     */
    private final MixBleDevice.ResponseCallback response = (code, bytes) -> got.add("response " + code);

    private static void idle() {
        // Callbacks are posted to the main looper, so nothing is added to got until this runs the
        // pending tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passesAMessageToTheDeviceAndItsAnswerBack() {
        DevicesInRange.Device d = DevicesInRange.put(DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE, "pk", "pid", "H1-01", MAC, "H1", "H1");
        GenieDeviceWrapper w = wrapper(MAC);
        // Both sends are queued before idle, so d.received and got both follow the order of the
        // calls.
        w.sendMessage(w.newMessage(9, new byte[]{0x12, 0x34}), response);
        w.sendMessage(new byte[]{(byte) 0xAB}, new MixBleDevice.OperationCallback() {
            public void onOpSuccess() {
                got.add("sent");
            }

            public void onOpError(int code, String msg) {
                got.add("error " + code);
            }
        });
        idle();
        assertEquals(Arrays.asList("021234", "AB"), d.received); // a control message goes with command byte 2
        assertEquals(Arrays.asList("response 0", "sent"), got);

        List<byte[]> messages = new ArrayList<>();
        w.addOnMessageCallback(messages::add);
        AuxiliaryProvisionManager.getInstance().reportDeviceStatus(MAC, new byte[]{5, 6});
        // Removing with null drops the callback added above, as shown by the second report not
        // being delivered.
        w.removeOnMessageCallback(null);
        AuxiliaryProvisionManager.getInstance().reportDeviceStatus(MAC, new byte[]{7});
        assertEquals(1, messages.size());
        assertArrayEquals(new byte[]{5, 6}, messages.get(0));
    }

    @Test
    public void sendFailuresAndConnectionStatesReachTheCallbacks() {
        GenieBLEDevice device = new GenieBLEDevice(MAC); // not in range
        GenieDeviceWrapper w = new GenieDeviceWrapper(device, RuntimeEnvironment.getApplication());
        w.sendMessage(new byte[]{1}, response);
        w.sendProvisionMessage(new byte[]{1}, response);
        idle();
        // The plain send and the provision send each report -1 because the device is not in range.
        assertEquals(Arrays.asList("response -1", "response -1"), got);

        got.clear();
        w.setMixBleDevice(new MixBleDevice() {
        });
        w.setDeviceStateChangeListener((from, to) -> got.add(from + ">" + to));
        IGenieBLEDeviceCallback callback = device.getGenieBLEDeviceCallback();
        // Starting from 0, the four layer states give 0>1, 1>2, 2>3 and 3>0: CONNECTING is 1,
        // AUTH_SUCCESSFUL is 2, DISCONNECTING is 3, and DISCONNECTED returns to 0.
        for (LayerState state : new LayerState[]{LayerState.CONNECTING, LayerState.AUTH_SUCCESSFUL,
                LayerState.DISCONNECTING, LayerState.DISCONNECTED}) {
            callback.onChannelStateChanged(state);
        }
        assertEquals(Arrays.asList("0>1", "1>2", "2>3", "3>0"), got);
    }
}
