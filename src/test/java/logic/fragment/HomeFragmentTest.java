/*
 * Tests the home tab of the main page against the devices from DevicesInRange. Devices are bound
 * through Host, and the current device is the one stored under the "iotId" pref. Status frames are
 * reported as hex strings, and the fragment's fields (images, texts, tags, timers) are read back
 * to check them. Frames the fragment sends are counted per device with Host.received, and poll
 * sends with Host.sets. Reports, sends and timers run off the test's thread, so every check after
 * an input first waits through Host.waitFor.
 */
package logic.fragment;

import static logic.Host.res;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.logic.HKang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Timer;

import logic.Host;
import logic.MainScreenCase;
import logic.utils.SPUtils;
import logic.utils.SendDataUtils;
import standin.DevicesInRange;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends MainScreenCase {
    /**
     * The frame the fragment sends to ask a device for its status; tests count how many times it
     * was sent or received.
     */
    private static final String POLL = "FFFF02008989";
    /**
     * Set by start() from the main page's homeFragment.
     */
    private HomeFragment home;

    private void start() {
        c = Host.main();
        home = c.get().homeFragment;
    }

    /** A status frame: FF FF 01, then power, light, voice, mode, temperature, water, timer type, timer h/m, run time m/s,
     * total time (3), five caution flags, radar, 89 89 (25 bytes). */
    private static String frame(int power, int light, int mode, int timerType, int timerH, int timerM) {
        // The fixed fields are voice 1, temperature 1, water 2, run time 5 min 7 s (shown as
        // "05:07"), zero total time, the third caution flag set and radar 0. (byte) -1 gives the
        // FF header bytes, and the 0x89 bytes close the frame.
        byte[] b = {-1, -1, 1, (byte) power, (byte) light, 1, (byte) mode, 1, 2, (byte) timerType, (byte) timerH,
                (byte) timerM, 5, 7, 0, 0, 0, 0, 0, 1, 0, 0, 0, (byte) 0x89, (byte) 0x89};
        return SendDataUtils.bytesToHexString(b);
    }

    private String stored() {
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), "iotId", "");
    }

    /** Starts with the device as the stored one, waits for its panel, and reports a frame. */
    private void startWith(DevicesInRange.Device d, String frame) {
        // The device is stored before the page starts, so the fragment takes it as the current
        // device.
        SPUtils.put(RuntimeEnvironment.getApplication(), "iotId", d.iotId);
        start();
        // The test waits for the panel to be ready first; otherwise the report could arrive before
        // the fragment is listening.
        Host.waitFor("panel init", () -> home.isValid());
        DevicesInRange.report(d, frame);
        // receveData holds the last frame the fragment accepted, so equality means this frame was
        // taken.
        Host.waitFor("frame shown", () -> frame.equals(home.receveData));
    }

    /**
     * The list is measured and laid out at 500 by 800 so the row holders exist before they are
     * looked up.
     */
    private View row(int position) {
        RecyclerView list = home.addNetworkListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void timingThreadStopsOnPause() throws InterruptedException {
        start();
        // The thread is captured before the pause, since the field may change or be cleared when
        // the fragment stops.
        Thread timing = home.timingThread;
        Thread.sleep(100);
        c.pause();
        // The test waits up to 2 s for the thread to end after the pause, then asserts that it
        // has.
        timing.join(2000);
        assertFalse(timing.isAlive());
        // Resuming leaves the activity resumed for teardown.
        c.resume();
    }

    @Test
    public void boundDevicesAreListedAndSwitchingDeviceStoresIt() {
        DevicesInRange.Device first = Host.bound(), second = Host.bound();
        start();
        // the list callback stores the first device after it hands the list on, so wait for both
        Host.waitFor("both listed, the first stored",
                () -> home.adapter.getItemCount() == 2 && first.iotId.equals(stored()));
        // For a MAC shaped like AA:BB:CC:DD:EE:FF, substring(15) is "FF", so the expected name is
        // "H1-DDEEFF".
        Host.waitFor("current name with its MAC", () -> ("H1-DDEE" + first.mac.substring(15))
                .equals(home.deviceNameTv.getText().toString()));

        // The add icon opens the list of bound devices.
        home.addIv.performClick();
        assertEquals(View.VISIBLE, home.addNetWorkListFl.getVisibility());
        assertEquals("HUNCAM-H1", text(1, R.id.dev_listItemType));
        assertEquals("H1-DDEE" + second.mac.substring(15), text(1, R.id.dev_listItemName));
        // The current device's row reads connected, and the other row offers change.
        assertEquals(home.getString(R.string.connected), text(0, R.id.dev_listItemConnect));
        assertEquals(home.getString(R.string.change), text(1, R.id.dev_listItemConnect));

        // Tapping change stores the second device at once, and the next poll goes to it.
        row(1).findViewById(R.id.dev_listItemConnect).performClick();
        assertEquals(second.iotId, stored());
        Host.waitFor("poll to the new device", () -> Host.received(second, POLL) > 0);
        assertEquals(home.getString(R.string.connected), text(1, R.id.dev_listItemConnect));
        assertEquals(home.getString(R.string.change), text(0, R.id.dev_listItemConnect));
    }

    @Test
    public void statusFrameShowsPowerModeTemperatureWaterAndTimer() {
        DevicesInRange.Device d = Host.bound();
        // Powered, lit, mode 2 and timer type 0, so the run time 05:07 is shown.
        startWith(d, frame(1, 1, 2, 0, 0, 0));
        assertEquals(R.mipmap.dev_opening__sel, res(home.openingIv));
        assertEquals(R.mipmap.dev_light_sel, res(home.lightIv));
        assertEquals(R.mipmap.dev_voice_sel, res(home.voiceIv));
        assertEquals(R.mipmap.dev_mode_sel, res(home.modeIv));
        assertEquals(R.mipmap.dev_energy_sel, res(home.energyIv));
        assertEquals(R.mipmap.dev_blue, res(home.blueIv));
        assertEquals(R.mipmap.dev_water_middle, res(home.waterlevelIv));
        assertEquals(R.mipmap.dev_timing_on, res(home.timingIv));
        assertEquals("05:07", home.timeTv.getText().toString());
        assertEquals(View.VISIBLE, home.cautionTipTv.getVisibility());
        assertEquals(home.getString(R.string.caution_tip2), home.cautionTipTv.getText().toString());

        // Timer type 1 with 1 h 30 min shows "01:30" in place of the run time, and mode 3 selects
        // the strong image.
        DevicesInRange.report(d, frame(1, 1, 3, 1, 1, 30));
        Host.waitFor("timer shown", () -> "01:30".equals(home.timeTv.getText().toString()));
        assertEquals(R.mipmap.dev_timing_sel, res(home.timingIv));
        assertEquals(R.mipmap.dev_strong_sel, res(home.strongIv));

        // Cutting to 48 hex characters keeps 24 of the 25 bytes, so the frame is dropped and its
        // power-off is never applied.
        DevicesInRange.report(d, frame(0, 0, 1, 0, 0, 0).substring(0, 48));  // a short frame is dropped
        // The condition is true at once; it is used where the test checks that something did not
        // change.
        Host.waitFor("idle", () -> true);
        assertEquals(View.VISIBLE, home.timeTv.getVisibility());
        DevicesInRange.report(d, frame(0, 0, 1, 0, 0, 0));
        // Power 0 hides the time and the blue image and switches the opening image back to its on
        // state.
        Host.waitFor("powered off", () -> home.timeTv.getVisibility() == View.GONE);
        assertEquals(View.GONE, home.blueIv.getVisibility());
        assertEquals(R.mipmap.dev_opening_on, res(home.openingIv));

        // the run-time and countdown timers, the animation and the poll end with the screen
        assertNotNull(home.curTimer);
        // Both timers are non-null while the screen is open, so the null checks below show that
        // closing cleared them.
        assertNotNull(home.timer);
        Host.close(c);
        // The screen is already closed, so c is cleared.
        c = null;
        for (Timer t : new Timer[]{home.timer, home.dataTimer, home.shutTimer, home.curTimer}) assertNull(t);
    }

    @Test
    public void eachControlSendsItsFrameOnlyWhilePoweredAndLit() {
        DevicesInRange.Device d = Host.bound();
        // The device starts powered off, so the first tap below must send nothing.
        startWith(d, frame(0, 0, 1, 0, 0, 0));
        home.lightIv.performClick();                      // powered off: nothing is sent

        // Powered but unlit.
        DevicesInRange.report(d, frame(1, 0, 1, 0, 0, 0));
        Host.waitFor("powered", () -> home.open == 1);
        home.modeIv.performClick();                       // light off: the light frame instead

        DevicesInRange.report(d, frame(1, 1, 1, 0, 0, 0));
        Host.waitFor("lit", () -> home.lightTag == 1);
        home.openingIv.performClick();
        home.lightIv.performClick();
        home.modeIv.performClick();
        home.temperIv.performClick();
        home.voiceIv.performClick();
        home.timingIv.performClick();
        // The timing tap shows "02:00" on screen at once, but its frame is sent later.
        assertEquals("02:00", home.timeTv.getText().toString());
        Host.waitFor("timer frame, 1.5 s after the tap", () -> Host.received(d, "FFFF010301") == 1);

        // one-byte commands: FF FF 01, command, the byte the last two-byte command left, 89 89
        assertEquals(1, Host.received(d, "FFFF0101"));   // power
        assertEquals(2, Host.received(d, "FFFF0106"));   // light (once for mode while unlit)
        assertEquals(1, Host.received(d, "FFFF0105"));   // mode
        assertEquals(1, Host.received(d, "FFFF0104"));   // temperature
        assertEquals(1, Host.received(d, "FFFF0102"));   // voice
    }

    @Test
    public void onlineOfflineStatusOfTheStoredDeviceSwitchesTheIcons() {
        DevicesInRange.Device d = Host.bound(), other = Host.bound();
        // Only the stored device's status should move the icons, so the second device is unbound.
        other.bound = false;
        SPUtils.put(RuntimeEnvironment.getApplication(), "iotId", d.iotId);
        start();
        Host.waitFor("on-line icons", () -> res(home.openingIv) == R.mipmap.dev_opening_on);

        // Taking a device that is not stored offline must leave the icons on.
        DevicesInRange.setOnline(other, false);
        Host.waitFor("idle", () -> true);
        assertEquals(R.mipmap.dev_opening_on, res(home.openingIv));

        // When the stored device goes offline, the off icons are shown and a dialog opens.
        DevicesInRange.setOnline(d, false);
        Host.waitFor("idle", () -> true);
        assertEquals(R.mipmap.dev_opening_off, res(home.openingIv));
        assertEquals(R.mipmap.dev_voice_off, res(home.voiceIv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // When the stored device comes back online, the on icons return.
        DevicesInRange.setOnline(d, true);
        Host.waitFor("idle", () -> true);
        assertEquals(R.mipmap.dev_opening_on, res(home.openingIv));
    }

    @Test
    public void channelReconnectMakesTheHomeTabPollTheDevice() {
        DevicesInRange.Device d = Host.bound();
        startWith(d, frame(0, 0, 1, 0, 0, 0));
        // The reported frame stops the poll timer, so any later poll comes only from the reconnect
        // broadcast.
        Host.waitFor("poll timer stopped by the frame", () -> home.dataTimer == null);
        // This is the baseline count of polls sent to this device before any broadcast.
        int polls = Host.sets(d.iotId, POLL);

        // CONNECT_MESSAGE 2 must not trigger a poll.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("CONNECT_STATUE").putExtra("CONNECT_MESSAGE", 2));
        Host.waitFor("idle", () -> true);
        assertEquals(polls, Host.sets(d.iotId, POLL));

        // CONNECT_MESSAGE 1 must trigger exactly one extra poll, which then has to reach the
        // device.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("CONNECT_STATUE").putExtra("CONNECT_MESSAGE", 1));
        Host.waitFor("idle", () -> true);
        assertEquals(polls + 1, Host.sets(d.iotId, POLL));
        Host.waitFor("poll reaches the device", () -> Host.received(d, POLL) == polls + 1);
    }
}
