package com.chinamobile.ots.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.chinamobile.ots.homebb.ui.ToolsListActivity;
import com.chinamobile.ots.speedtest.core.NetworkMode;
import com.chinamobile.ots.speedtest.core.ServerUrls;
import com.chinamobile.ots.speedtest.ui.SpeedTestActivity;
import com.chinamobile.otshomebb.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

import standin.platform.PlatformServer;
import standin.speedtest.SpeedTestServer;

/** Points the speed test at the loopback stand-ins and drives its screens. */
final class SpeedFixture {

    /** Addresses to 127.0.0.1, a short run (4 samples, the first one left out of the average). */
    static SpeedTestServer loopback() throws Exception {
        Constants.Settings2.serverIp = "127.0.0.1";
        Constants.Settings2.protocol = 1;
        Constants.Settings2.timeoutSec = 4;
        Constants.Settings2.warmupSamples = 1;
        Constants.Settings2.downloadThreads = 2;
        Constants.Settings2.dialScale = 3;
        SpeedTestConfig.setServerIp("127.0.0.1");
        ServerUrls.serverIp = "127.0.0.1";
        // Port 8080 matches the server-info URL set on the next line.
        ServerUrls.serverPort = "8080";
        ServerUrls.ApiUrls.serverInfoUrl = "http://127.0.0.1:8080/ctp/getServerInfo.do?type=";
        NetworkMode.mode = 3;
        Constants.Toggles.Defaults.useBuiltInServers = true;
        // the preference cache outlives a test's application
        java.lang.reflect.Field prefs = com.chinamobile.ots.speedtest.core.PreferenceHelper.class.getDeclaredField("sharedPrefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // SpeedTestConfig made its folders in the first test's external storage only
        new File(android.os.Environment.getExternalStorageDirectory(), SpeedTestConfig.databaseDir).mkdirs();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every test starts with a connected Wi-Fi network reported as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        try {
            PlatformServer.shared();
        } catch (java.net.BindException e) {
            // another Robolectric sandbox of this JVM already serves the platform stand-in
        }
        SpeedTestServer server = SpeedTestServer.shared();
        server.received.clear();
        server.bytesPerSecond = 1 << 20;
        return server;
    }

    /** A GPS fix the screen's location helpers can read. */
    static void gpsFix() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setTime(System.currentTimeMillis());
        // Stored as the last known GPS location, so a reader of that provider gets this fix
        // without waiting for an update.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens the speed test from the tools list, as the user does. */
    static ActivityController<SpeedTestActivity> openSpeedTest() {
        // setup() takes the tools screen through create, start and resume, so its views exist
        // before the click.
        ToolsListActivity tools = Robolectric.buildActivity(ToolsListActivity.class).setup().get();
        tools.findViewById(R.id.tools_speedtest_open).performClick();
        ActivityController<SpeedTestActivity> c = next(tools, SpeedTestActivity.class);
        idle();
        return c;
    }

    /** Presses Start and waits until the run has ended (the restart button shows). */
    static void runOnce(Activity screen) {
        screen.findViewById(R.id.start).performClick();
        waitForEnd(screen);
    }

    static void waitForEnd(Activity screen) {
        // Gives the run 40 s. Each pass sleeps 50 ms of real time for background threads, then
        // idles the main looper so their posted UI updates apply before visibility is checked
        // again.
        long end = System.currentTimeMillis() + 40_000;
        while (screen.findViewById(R.id.btn_restart).getVisibility() != View.VISIBLE) {
            if (System.currentTimeMillis() > end) {
                fail("the speed test did not finish");
            }
            sleep(50);
            idle();
        }
    }

    /** The start screen's next started activity, built and set up. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Reads the intent the screen started. An intent for a different class fails the assertion
        // before any activity is built.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        idle();
        return c;
    }

    static File reportDir() {
        // Resolved from external storage on each call, so it follows the storage of the current
        // test.
        return new File(android.os.Environment.getExternalStorageDirectory(), SpeedTestConfig.freeTestModuleReportDir);
    }

    /** The run's summary CSV (GB2312), the only one in the report folder. */
    static String summaryCsv() throws java.io.IOException {
        // Returns the first name ending in .summary.csv, in list() order, and throws
        // AssertionError when there is none.
        for (String name : reportDir().list()) {
            if (name.endsWith(".summary.csv")) {
                return new String(java.nio.file.Files.readAllBytes(new File(reportDir(), name).toPath()), "GB2312");
            }
        }
        throw new AssertionError("no summary CSV in " + reportDir());
    }

    static void idle() {
        // Advances the paused main looper by 20 ms and runs the tasks that fall due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers do not have to declare InterruptedException.
            throw new RuntimeException(e);
        }
    }

    static void close(ActivityController<?> c) {
        // Takes the activity through pause, stop and destroy, then idles so that teardown work
        // posted to the main looper runs.
        c.pause().stop().destroy();
        idle();
    }
}
