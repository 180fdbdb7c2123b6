/*
 * Runs the speed-test screens under Robolectric against a loopback SpeedTestServer set up by
 * SpeedFixture. The main test performs one TCP download and then checks every place the result
 * lands: the average and maximum fields, the control messages the server logged, the detail and
 * summary CSV pair, the ReportDao row, and the map database row with the fixed GPS point. The
 * other tests cover the history list, an unreachable server, the signal readout and a saved
 * language choice. Each test closes its activity controller through SpeedFixture.close at the end.
 */
package com.chinamobile.ots.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.speedtest.bean.ReportItem;
import com.chinamobile.ots.speedtest.db.ReportDao;
import com.chinamobile.ots.speedtest.ui.ReportListActivity;
import com.chinamobile.ots.speedtest.ui.SpeedTestActivity;
import com.chinamobile.otshomebb.R;
import com.evrerel.report.map.db.bean.TSpeedtest;
import com.evrerel.report.map.db.util.ReportMapCRUDUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedTestRunTest {

    @Test
    public void tcpDownloadGivesRateCsvPairDbRowAndMapRow() throws Exception {
        SpeedTestServer server = SpeedFixture.loopback();
        // Supplies the location that is later checked on the map row as latitude 39.9042.
        SpeedFixture.gpsFix();
        ActivityController<SpeedTestActivity> c = SpeedFixture.openSpeedTest();
        SpeedTestActivity screen = c.get();
        SpeedFixture.runOnce(screen);

        double avg = Double.parseDouble(text(screen, R.id.avg_tv));
        // The average must be positive and the maximum no lower than it.
        assertTrue("average " + avg, avg > 0);
        assertTrue(Double.parseDouble(text(screen, R.id.max_tv)) >= avg);
        // received returns the server's logged lines that start with the prefix; the first spool
        // POST must name the TCP_DOWN test.
        assertTrue(received(server, "POST /oController/spool ").get(0).contains("TCP_DOWN"));
        // Exactly two tcp client commands with this length and count are expected.
        assertTrue(received(server, "tcp type:client,length:1024,count:1048576,").size() == 2);
        assertEquals(1, received(server, "PUT /oController/spool/").size());

        assertEquals(2, SpeedFixture.reportDir().list().length); // <time>.detail.csv and <time>.summary.csv
        String csv = SpeedFixture.summaryCsv();
        assertTrue(csv, csv.contains("\nTCP,"));
        assertTrue(csv, csv.contains("127.0.0.1"));

        List<ReportItem> rows = new ReportDao(screen).queryAll();
        assertEquals(1, rows.size());
        assertEquals("TCP", rows.get(0).getProtocol());
        // The stored rate is the screen's average text with Mbps appended, so both come from the
        // same value.
        assertEquals(text(screen, R.id.avg_tv) + "Mbps", rows.get(0).getDownRate());

        // Map rows live in a separate database under the detail report directory; the helper is
        // closed right after the query.
        ReportMapCRUDUtil map = ReportMapCRUDUtil.getInstance(screen, AppPaths.detailReportDir);
        List<TSpeedtest> points = map.queryAll(new TSpeedtest(), null);
        map.close();
        assertEquals(1, points.size());
        assertEquals("TCP", points.get(0).getType());
        assertEquals(39.9042, points.get(0).getLat(), 1e-6);
        SpeedFixture.close(c);
    }

    @Test
    public void historyListsStoredResults() throws Exception {
        SpeedFixture.loopback();
        ActivityController<SpeedTestActivity> c = SpeedFixture.openSpeedTest();
        // A row is inserted directly, so the history screen has one entry without running a test.
        new ReportDao(c.get()).insert(new ReportItem("WIFI", "2026-12-14 03:00:00", "TCP", "12.345Mbps", "3ms", "", "", "", ""));
        c.get().findViewById(R.id.right1).performClick();
        // next returns the activity that the click started, taken from the speed-test screen.
        ReportListActivity history = SpeedFixture.next(c.get(), ReportListActivity.class).get();
        ListView list = (ListView) history.findViewById(R.id.report_listView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("TCP", ((TextView) row.findViewById(R.id.protocol_tv)).getText().toString());
        assertEquals("12.345Mbps", ((TextView) row.findViewById(R.id.down_tv)).getText().toString());
        SpeedFixture.close(c);
    }

    @Test
    public void serverDownSaysItCannotBeReached() throws Exception {
        SpeedTestServer server = SpeedFixture.loopback();
        Constants.Settings2.serverIp = "127.0.0.2"; // loopback, but nothing listens there
        ActivityController<SpeedTestActivity> c = SpeedFixture.openSpeedTest();
        SpeedTestActivity screen = c.get();
        screen.findViewById(R.id.start).performClick();
        SpeedFixture.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noNWText).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.start).getVisibility());
        assertTrue(received(server, "POST").isEmpty());
        // Either the report directory was never made or it is empty, so a failed start writes no
        // CSV.
        assertFalse(SpeedFixture.reportDir().exists() && SpeedFixture.reportDir().list().length > 0);
        SpeedFixture.close(c);
    }

    @Test
    public void signalChartShowsLteRsrpAndSinr() throws Exception {
        SpeedFixture.loopback();
        ActivityController<SpeedTestActivity> c = SpeedFixture.openSpeedTest();
        // update is not public, so it is reached through reflection to feed signal values the way
        // the device state would.
        Method update = DeviceState.SignalInfo.class.getDeclaredMethod("update", String.class, String.class,
                String.class, String.class);
        update.setAccessible(true);
        update.invoke(DeviceState.getInstance().getSignalInfo(), "-70", "-95", "12", "-80"); // gsm, rsrp, sinr, cdma
        // Waits 1.2 seconds and then drains the main looper, so the screen's update has run before
        // the fields are read.
        SpeedFixture.sleep(1200);
        SpeedFixture.idle();
        assertEquals(":-95dBm", text(c.get(), R.id.rsrp_tv));
        assertEquals(":12dB", text(c.get(), R.id.sinr_tv));
        SpeedFixture.close(c);
    }

    @Test
    public void savedChineseChoiceKeepsTheLocationShown() throws Exception {
        SpeedFixture.loopback();
        // LanguageHelper keeps a static instance; nulling it forces a fresh one to be built on
        // next use.
        Field helper = LanguageHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null); // so it reads this test's preferences
        // commit writes synchronously, so the value is in place before the activity opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("language_conf", 0).edit()
                .putString("language_current_name", "简体中文").commit();
        ActivityController<SpeedTestActivity> c = SpeedFixture.openSpeedTest();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.location_tv).getVisibility());
        SpeedFixture.close(c);
    }

    /**
     * Reads a TextView's text by view id; a missing id, or a view that is not a TextView, throws.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Filters the server's log by prefix. The list is locked while it is read because the server
     * may add to it at the same time.
     */
    static List<String> received(SpeedTestServer server, String prefix) {
        List<String> out = new ArrayList<String>();
        synchronized (server.received) {
            for (String r : server.received) {
                if (r.startsWith(prefix)) {
                    out.add(r);
                }
            }
        }
        return out;
    }
}
