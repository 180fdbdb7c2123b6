/*
 * Checks the Wi-Fi signal screen in two modes. The first is the access-point list with the
 * connected network's summary. The second, reached through joininquality, shows one chart row per
 * access point. WifiFixture drives the scans, and each chart inspection builds a new row through
 * the adapter's getView, so every read reflects the adapter's current data. The last test covers a
 * missing connection, where the summary and the SSID tap show the not-connected strings.
 */
package com.chinamobile.ots.homebb.tool.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.otshomebb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiSignalTest {

    @Test
    public void signalListShowsTheThreeAndChartLinesGrowWithScans() {
        WifiFixture.threeAccessPoints(-40);
        ActivityController<WlanSignalActivity> c =
                WifiFixture.openTool(R.id.tools_wifisignal_open, WlanSignalActivity.class);
        WlanSignalActivity screen = c.get();
        // There is one list row per scan result, and the summary shows HomeAP on channel 1 at the
        // fixture's -40 dBm.
        assertEquals(3, list(screen).getAdapter().getCount());
        assertTrue(text(screen, R.id.con_wlan).contains("HomeAP"));
        assertEquals("1", text(screen, R.id.con_channel));
        assertEquals("-40dBm", text(screen, R.id.con_signal));

        // Switches to the chart list. idle runs the click's follow-up work, and settle then lets
        // the screen's first timed scan arrive.
        screen.findViewById(R.id.joininquality).performClick();
        WifiFixture.idle();
        WifiFixture.settle();
        ListView charts = list(screen);
        assertEquals(3, charts.getAdapter().getCount());
        // points reads f() from the series in row 0's chart. Two further scans are expected to
        // raise it by exactly 2.
        int before = points(charts, 0);
        assertTrue(before >= 1);
        WifiFixture.scan();
        WifiFixture.scan();
        assertEquals(before + 2, points(charts, 0));
        // The row count stays at three, so rescanning the same access points adds no rows.
        assertEquals(3, charts.getAdapter().getCount());
        WifiFixture.close(c);
    }

    @Test
    public void chartKeepsTheNewestFiftyTwoSamplesPerAccessPoint() {
        WifiFixture.threeAccessPoints(-30);
        ActivityController<WlanSignalActivity> c =
                WifiFixture.openTool(R.id.tools_wifisignal_open, WlanSignalActivity.class);
        c.get().findViewById(R.id.joininquality).performClick();
        WifiFixture.idle();
        WifiFixture.settle();
        // Makes 59 more scans, each lowering HomeAP's level by 1 dBm, from -31 down to -89.
        for (int i = 1; i < 60; i++) {
            WifiFixture.threeAccessPoints(-30 - i);
            WifiFixture.scan();
        }
        ListView charts = list(c.get());
        // rows are sorted by SSID: Home5G, HomeAP, Neighbour
        View row = charts.getAdapter().getView(1, null, charts);
        org.a.b.d series = series(row);
        assertEquals(52, series.f());
        // The 52 most recent levels set by the loop run from -38 to -89. The checks expect b at
        // the last index to equal -89 and b(0) to be at most -38.
        assertEquals(-89.0, series.b(series.f() - 1), 0);
        assertTrue(series.b(0) <= -38.0);
        // The row label shows the newest level without the dBm suffix.
        assertEquals("-89", ((TextView) row.findViewById(R.id.rader_list_signel)).getText().toString());
        WifiFixture.close(c);
    }

    @Test
    public void tappingTheSsidWithNoConnectionShowsTheNotConnectedToast() {
        WifiFixture.threeAccessPoints(-40);
        // An empty WifiInfo replaces the connected one, so the screen starts with no connection.
        shadowOf(WifiFixture.wifi()).setConnectionInfo(ShadowWifiInfo.newInstance());
        ActivityController<WlanSignalActivity> c =
                WifiFixture.openTool(R.id.tools_wifisignal_open, WlanSignalActivity.class);
        WlanSignalActivity screen = c.get();
        assertEquals(screen.getString(R.string.unconnected_net_no_excalmatory_mark), text(screen, R.id.con_wlan));

        screen.findViewById(R.id.con_wlan).performClick();
        WifiFixture.idle();
        Toast toast = ShadowToast.getLatestToast();
        // The toast carries its own view, so its text is read from the about_update view inside
        // it.
        assertEquals(screen.getString(R.string.unconnected_net),
                ((TextView) toast.getView().findViewById(R.id.about_update)).getText().toString());
        WifiFixture.close(c);
    }

    private static ListView list(WlanSignalActivity a) {
        return (ListView) a.findViewById(R.id.wlan_listView);
    }

    private static String text(WlanSignalActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static org.a.b.d series(View row) {
        ViewGroup chart = (ViewGroup) row.findViewById(R.id.rader_list_layout);
        // The chart is the first child of rader_list_layout; the cast and getter chain reach the
        // first series of its dataset.
        return ((org.a.b_2) chart.getChildAt(0)).getDataset().getSeries().get(0);
    }

    private static int points(ListView list, int position) {
        // Builds a fresh row view on each call, so the value follows the adapter's data at that
        // moment.
        return series(list.getAdapter().getView(position, null, list)).f();
    }
}
