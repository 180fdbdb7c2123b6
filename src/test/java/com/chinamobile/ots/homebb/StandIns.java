package com.chinamobile.ots.homebb;

import android.os.Environment;

import com.chinamobile.ots.core.OTSSdk;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.LocalSettings;
import standin.platform.PlatformServer;

/** Test helper: the platform stand-in up and every fixed-address setting pointed at it. */
public final class StandIns {

    private StandIns() {
    }

    public static PlatformServer up() throws Exception {
        // App paths live on external storage, which Robolectric reports as unmounted unless told
        // otherwise.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalSettings.loopback();
        return PlatformServer.shared();
    }

    /** Closes the SDK a test started, so the next test starts it afresh. */
    public static void closeSdk() {
        OTSSdk.close();
        // Lets the SDK's close callbacks run before the next test starts it.
        ShadowLooper.idleMainLooper();
    }

    public interface Check {
        boolean done();
    }

    /** Runs the main looper until the check holds; fails after ms. */
    public static void await(String what, long ms, Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Idling runs callbacks posted to the main thread; the sleep gives background threads
            // time to post them.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
