/*
 * Shared helpers for the Robolectric tests: seeding bound devices into DevicesInRange, opening and
 * closing MyMainActivity, pumping the main looper until a condition holds, and counting what was
 * sent or received. reset() empties both DevicesInRange and the request record IoTAPIClient.SENT,
 * so it belongs before any seeding. close() is the counterpart of main(). It detaches what the
 * activity left on the MobileChannel singleton and cancels the home tab's timers, which would
 * otherwise outlive the test.
 */
package logic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.page.device.adddevice.ProductInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import logic.activity.MyMainActivity;
import logic.fragment.HomeFragment;
import standin.DevicesInRange;

/** Test host: devices in range, the main screen, waiting on the looper and the cloud stand-in. */
public final class Host {
    /**
     * This counter is static and reset() leaves it alone, so names and MACs stay distinct across
     * every test in the JVM.
     */
    private static int n;

    /** A bound, on-line device with a fresh name, so timers left by earlier tests never reach it. */
    public static DevicesInRange.Device bound() {
        // For example, the third call gives the name "H1-3" and the MAC "AA:BB:CC:DD:EE:03".
        n++;
        ProductInfo p = ProductInfo.TYPE_B30_COMBO;
        DevicesInRange.Device d = DevicesInRange.put(DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE, p.getStrProductKey(),
                p.getStrProductID(), "H1-" + n, String.format("AA:BB:CC:DD:EE:%02X", n), "HUNCAM-H1", "H1");
        // The device is marked bound and online directly, without going through provisioning.
        d.bound = true;
        d.online = true;
        return d;
    }

    public static void reset() {
        DevicesInRange.clear();
        // This clears the record of requests, so counts made with sets() cover only the current
        // test.
        IoTAPIClient.SENT.clear();
    }

    public static ActivityController<MyMainActivity> main() {
        // setup() runs through resume, so the screen's tabs and listeners exist on return.
        return Robolectric.buildActivity(MyMainActivity.class).setup();
    }

    /** Closes the main screen, its channel listener and the home tab's timers. */
    public static void close(ActivityController<MyMainActivity> c) {
        MyMainActivity a = c.get();
        c.pause().stop().destroy();
        // Passing false removes the activity's downstream listener from the channel singleton,
        // which destroy() alone leaves registered.
        MobileChannel.getInstance().registerDownstreamListener(false, a.mobileDownstreamListener);
        HomeFragment h = a.homeFragment;
        // java.util.Timer threads run apart from the looper and survive destroy(). A timer that
        // was never started is null and is skipped.
        for (Timer t : new Timer[]{h.timer, h.dataTimer, h.shutTimer, h.clickTimer, h.curTimer}) {
            if (t != null) t.cancel();
        }
        // Runs whatever the teardown or the timers posted before they were cancelled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // A zero step runs only tasks that are already due and never moves the clock. This form
        // therefore suits conditions reached by other threads or by work posted for now.
        waitFor(what, Duration.ZERO, condition);
    }

    /** Idles the main looper, moving its clock on by step each round, until the condition holds. */
    public static void waitFor(String what, Duration step, BooleanSupplier condition) {
        // The 15 s deadline is wall-clock time, separate from the looper's clock, which a large
        // step can push far ahead.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs every task due within the next step of looper time. The condition is checked
            // only after that, so even a condition that already holds costs one round.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The real 20 ms sleep gives background threads, such as timers and network
                // callbacks, time to run between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** How many property sets with a hex frame that starts so the cloud stand-in was sent for the device. */
    public static int sets(String iotId, String hex) {
        int count = 0;
        for (IoTRequest r : IoTAPIClient.SENT) {
            // Only /thing/properties/set requests for this iotId count. The quote makes the match
            // a prefix of a JSON string value: with hex "AA", items containing "AA01" counts, but
            // "BAA" does not.
            if ("/thing/properties/set".equals(r.getPath()) && iotId.equals(r.getParams().get("iotId"))
                    && String.valueOf(r.getParams().get("items")).contains("\"" + hex)) count++;
        }
        return count;
    }

    /** How many of the device's received property sets carry a hex frame that starts so. */
    public static int received(DevicesInRange.Device d, String hex) {
        int count = 0;
        // Applies the same quoted-prefix test to the raw strings the device recorded.
        for (String s : d.received) if (s.contains("\"" + hex)) count++;
        return count;
    }

    public static int res(ImageView v) {
        // This is the resource id the ImageView's current drawable was created from, so tests can
        // compare the shown icon with an R.drawable id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
