/*
 * Runs DataCollector against a local PlatformServer on a free port, with both the search and
 * standby server addresses pointed at it, then polls until the public IP arrives. The DeviceState
 * singleton is first given fresh NetworkMetrics and a known province, so the test can also check
 * that collection keeps a province already set.
 */
package com.chinamobile.ots.collect;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.chinamobile.ots.config2.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.platform.PlatformServer;

import java.io.File;

/** Started collection fills the device state reports read: app identity and the IP look-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataCollectorTest {

    @Test
    public void startFillsIdentityAndPublicIpAndKeepsAKnownProvince() throws Exception {
        PlatformServer server = new PlatformServer(new File("target/platform-found"));
        // Port 0 lets the system pick a free port, and the first entry of the returned array is
        // the port used.
        String port = String.valueOf(server.listen(0)[0]);
        try {
            ServerConfig.SearchUrls.setServer("127.0.0.1", port);
            ServerConfig.StandbyUrls.setServer("127.0.0.1", port);
            DeviceState state = DeviceState.getInstance();
            state.setMetrics(state.new NetworkMetrics());
            state.getLocation().province = "Zhejiang";

            DataCollector.getInstance().init(RuntimeEnvironment.getApplication());
            DataCollector.getInstance().start();
            // At most 200 rounds of 25 ms, about 5 s. Each round idles the main looper so that
            // work posted to the main thread runs under Robolectric.
            for (int i = 0; i < 200 && state.getMetrics().getPublicIp() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("127.0.0.1", state.getMetrics().getPublicIp());
            assertEquals("Zhejiang", state.getLocation().province);
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), state.getAppInfo().getAppId());
            DataCollector.getInstance().stop();
            // Idling after stop lets posted stop work run before the finally block stops the
            // server.
            ShadowLooper.idleMainLooper();
        } finally {
            server.stop();
        }
    }
}
