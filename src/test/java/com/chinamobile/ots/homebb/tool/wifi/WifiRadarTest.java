/*
 * Checks the Wi-Fi radar screen against WifiFixture's three access points. The first test opens
 * the screen from the tools list and draws the channel graph until the band counters read two 2.4
 * GHz networks and one 5 GHz network. It then taps the connected SSID and checks the detail
 * dialog's status, addresses and lease. The second test pins RadarWlanChannelActivity.getChannel
 * to the 2.4 GHz channel frequencies and to 0 for other values.
 */
package com.chinamobile.ots.homebb.tool.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.ots.homebb.ui.RadarWlanChannelActivity;
import com.chinamobile.otshomebb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Config swaps in a plain Application, so the app's own Application class is not created for these
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiRadarTest {

    @Test
    public void radarCountsBandsAndSsidTapShowsTheConnection() throws Exception {
        WifiFixture.threeAccessPoints(-40);
        ActivityController<RadarWlanChannelActivity> c =
                WifiFixture.openTool(R.id.tools_wifi_open, RadarWlanChannelActivity.class);
        RadarWlanChannelActivity radar = c.get();
        TextView count24 = (TextView) radar.findViewById(R.id.frequency_2_4);
        TextView count5 = (TextView) radar.findViewById(R.id.frequency_5_0);
        // The graph is the first child of channel_wlan. Nothing draws views during the test, so
        // the loop draws it onto an off-screen bitmap.
        View graph = ((ViewGroup) radar.findViewById(R.id.channel_wlan)).getChildAt(0);
        // the counts are taken while the graph draws and shown at the next scan
        for (int i = 0; i < 5 && !"2".equals(count24.getText().toString()); i++) {
            WifiFixture.scan();
            graph.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
        }
        assertEquals("2", count24.getText().toString());
        assertEquals("1", count5.getText().toString());

        TextView ssid = (TextView) radar.findViewById(R.id.con_channel1);
        assertTrue(ssid.getText().toString().contains("HomeAP"));
        // Tapping the connected SSID opens a detail dialog that fills its fields asynchronously.
        ssid.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView status = (TextView) dialog.findViewById(R.id.wlan_wifiStatus);
        // Waits up to about 2 s (200 rounds of 10 ms) for the status text to appear.
        for (int i = 0; i < 200 && status.getText().length() == 0; i++) {
            Thread.sleep(10);
            WifiFixture.idle();
        }
        assertTrue(status.getText().toString().startsWith(radar.getString(R.string.connected)));
        assertTrue(status.getText().toString().contains("HomeAP"));
        assertEquals("192.168.1.23", ((TextView) dialog.findViewById(R.id.wlan_wifiip)).getText().toString());
        assertEquals("192.168.1.1", ((TextView) dialog.findViewById(R.id.wlan_gateway)).getText().toString());
        // The fixture's 7200 s lease appears as 120 followed by the localised minute suffix.
        assertEquals("120" + radar.getString(R.string.minute),
                ((TextView) dialog.findViewById(R.id.wlan_lease_time)).getText().toString());
        WifiFixture.close(c);
    }

    @Test
    public void channelMappingCoversTheTwoPointFourGigahertzChannelsOnly() {
        assertEquals(1, RadarWlanChannelActivity.getChannel(2412));
        assertEquals(6, RadarWlanChannelActivity.getChannel(2437));
        assertEquals(13, RadarWlanChannelActivity.getChannel(2472));
        assertEquals(14, RadarWlanChannelActivity.getChannel(2484));
        // 2413 falls between channels and 5180 is a 5 GHz frequency, so both map to 0.
        assertEquals(0, RadarWlanChannelActivity.getChannel(2413));
        assertEquals(0, RadarWlanChannelActivity.getChannel(5180));
    }
}
