/*
 * Robolectric tests drive MainActivity, KeepMeAlive and DataReceiver in a simulated Android
 * runtime and check each result through the last broadcast recorded by the shadow application.
 * Each forwarded reading must appear as a com.banglejs.uart.tx broadcast whose line extra holds a
 * Storage writeJSON command for widbgjs.json. The cases cover the launch prompts, the tap-to-test
 * reading, forwarding through the running service with rounding, and the defaults and escaping
 * applied to missing or awkward extras.
 */
package de.solrero.bg2banglejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Joined with BgEstimate, BgSlopeName and Time, this prefix names the extras that the receiver
     * reads.
     */
    private static final String EXTRAS = "com.eveningoutpost.dexdrip.Extras.";
    private final Application app = RuntimeEnvironment.getApplication();

    private String lastLine() {
        // Running the queued main-looper tasks first lets broadcasts that were posted
        // asynchronously reach the recorded list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // If nothing was broadcast, this throws an index error, which also fails the test.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.banglejs.uart.tx", last.getAction());
        return last.getStringExtra("line");
    }

    @Test
    public void launchShowsTextAsksForBatteryExemptionAndStartsService() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.tv_center).isShown());
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", prompt.getAction());
        assertEquals("package:de.solrero.bg2banglejs", prompt.getDataString());
        assertEquals(KeepMeAlive.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tappingTheCentreTextSendsTheTestReading() {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tv_center).performClick();

        // The timestamp is matched with \d+ because its value depends on when the click happens.
        assertTrue(lastLine().matches(".*\\{'bg': 18,'bgTimeStamp': \\d+,'bgDirection': 'Flat'}\\);"));
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void keepMeAliveForwardsEachReading() {
        KeepMeAlive service = Robolectric.buildService(KeepMeAlive.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // An estimate of 123.6 is expected to appear as 124, so the value is rounded rather than
        // truncated.
        app.sendBroadcast(new Intent("com.eveningoutpost.dexdrip.BgEstimate").putExtra(EXTRAS + "BgEstimate", 123.6)
                .putExtra(EXTRAS + "BgSlopeName", "Flat").putExtra(EXTRAS + "Time", 1000L));
        assertEquals("require(\"Storage\").writeJSON(\"widbgjs.json\", {'bg': 124,'bgTimeStamp': 1000,'bgDirection': 'Flat'});", lastLine());
    }

    @Test
    public void missingExtrasReadAsZeroNowAndNullAndSlopeNameIsEscaped() {
        long before = System.currentTimeMillis();
        new DataReceiver().onReceive(app, new Intent());
        // Splitting on the two key labels leaves three parts: the text up to the bg value, the
        // timestamp, and the direction with its closing text.
        String[] parts = lastLine().split("'bgTimeStamp': |,'bgDirection': ");
        assertTrue(parts[0].endsWith("{'bg': 0,") && parts[2].equals("'null'});"));
        // A missing Time falls back to the current clock, so the stamp must be at or after the
        // moment taken before the call.
        assertTrue(Long.parseLong(parts[1]) >= before);

        new DataReceiver().onReceive(app, new Intent().putExtra(EXTRAS + "BgSlopeName", "a'b\"c\\d\n"));
        // Quote, double quote and backslash each gain a backslash, and the newline becomes \x0a,
        // so the slope name cannot end the JavaScript string literal early.
        assertTrue(lastLine().endsWith("'a\\'b\\\"c\\\\d\\x0a'});"));
    }
}
