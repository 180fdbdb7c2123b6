/*
 * Drives the settings screen from the speed-test activity and checks that its choices land in
 * Constants.Settings2 and shape the next run. The first test picks a period, the HTTP protocol, a
 * custom buffer, a thread count and the loopback server. It then runs once and inspects the
 * server's received requests, the stored report and the summary CSV. The second test presses sync
 * and waits for the server spinner to be refilled from the platform. It also checks the preference
 * flag and the service.xml file that the sync leaves behind.
 */
package com.chinamobile.ots.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.Spinner;

import com.chinamobile.ots.speedtest.db.ReportDao;
import com.chinamobile.ots.speedtest.ui.SettingActivity;
import com.chinamobile.ots.speedtest.ui.SpeedTestActivity;
import com.chinamobile.otshomebb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedSettingsTest {

    @Test
    public void protocolAndServerChosenInSettingsAreWhatTheNextTestUses() throws Exception {
        // The returned server is kept so the requests it received can be checked after the run.
        SpeedTestServer server = SpeedFixture.loopback();
        Constants.Settings2.serverIp = "127.0.0.2"; // nothing listens there: only the chosen server works
        ActivityController<SpeedTestActivity> c = SpeedFixture.openSpeedTest();
        // right2 opens the settings screen, and SpeedFixture.next builds the SettingActivity that
        // was started.
        c.get().findViewById(R.id.right2).performClick();
        ActivityController<SettingActivity> s = SpeedFixture.next(c.get(), SettingActivity.class);
        SettingActivity settings = s.get();

        // Clicking 30 and then 15 shows that each period button writes timeoutSec at once, and the
        // last click wins.
        settings.findViewById(R.id.testPeriod_30).performClick();
        assertEquals(30, Constants.Settings2.timeoutSec);
        settings.findViewById(R.id.testPeriod_15).performClick();
        assertEquals(15, Constants.Settings2.timeoutSec);
        settings.findViewById(R.id.httpRBT).performClick();
        settings.findViewById(R.id.ipBufferCustomRB).performClick();
        ((android.widget.EditText) settings.findViewById(R.id.customDifineIpSize)).setText("1024");
        ((android.widget.EditText) settings.findViewById(R.id.downThreadsEditText)).setText("3");
        Spinner servers = (Spinner) settings.findViewById(R.id.servers_spinner);
        servers.setSelection(1);
        SpeedFixture.idle();
        assertEquals("本机测试服务器", servers.getSelectedItem());
        assertEquals("127.0.0.1", Constants.Settings2.serverIp);
        // Settings is closed before the run so the speed-test screen is the one that runs.
        SpeedFixture.close(s);

        Constants.Settings2.timeoutSec = 4; // keep the run short
        SpeedFixture.runOnce(c.get());
        // The first spool POST names HTTP_DOWN, which shows that the HTTP radio choice reached the
        // request.
        assertTrue(SpeedTestRunTest.received(server, "POST /oController/spool ").get(0).contains("HTTP_DOWN"));
        // Three GETs of the test file match the 3 download threads typed in.
        assertEquals(3, SpeedTestRunTest.received(server, "http GET /size=10(M)_type=jpg/2.iso").size());
        // The saved report records the protocol too.
        assertEquals("HTTP", new ReportDao(c.get()).queryAll().get(0).getProtocol());
        // the custom 1 KB buffer, not the automatic one, is in the run's scenario block
        String csv = SpeedFixture.summaryCsv();
        // 1024 bytes is written as 1.0 KB, and the scenario row ends with CRLF.
        assertTrue(csv, csv.contains("缓存(KB),1.0\r\n"));
        SpeedFixture.close(c);
    }

    @Test
    public void syncFillsTheServerSpinnerFromThePlatform() throws Exception {
        SpeedFixture.loopback();
        ActivityController<SpeedTestActivity> c = SpeedFixture.openSpeedTest();
        c.get().findViewById(R.id.right2).performClick();
        ActivityController<SettingActivity> s = SpeedFixture.next(c.get(), SettingActivity.class);
        Spinner servers = (Spinner) s.get().findViewById(R.id.servers_spinner);
        // Before any sync the spinner holds two entries.
        assertEquals(2, servers.getAdapter().getCount());

        s.get().findViewById(R.id.update_speedtest_server_btn).performClick();
        long end = System.currentTimeMillis() + 15_000;
        // Polls every 50 ms, for up to 15 s, until the first spinner item becomes AUTO(Default),
        // which marks that the synced list is in.
        while (!"AUTO(Default)".equals(servers.getAdapter().getItem(0)) && System.currentTimeMillis() < end) {
            SpeedFixture.sleep(50);
            SpeedFixture.idle();
        }
        assertEquals("AUTO(Default)", servers.getAdapter().getItem(0));
        assertEquals("本机测试服务器", servers.getAdapter().getItem(1));
        // A successful sync sets refresh_service in the "service" preferences and writes
        // service.xml under the database folder on external storage.
        assertTrue(s.get().getSharedPreferences("service", Context.MODE_PRIVATE).getBoolean("refresh_service", false));
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory()
                + SpeedTestConfig.databaseDir, "service.xml").exists());
        SpeedFixture.close(s);
        SpeedFixture.close(c);
    }
}
