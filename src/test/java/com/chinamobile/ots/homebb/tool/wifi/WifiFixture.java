/*
 * Sets up Robolectric's Wi-Fi service for the Wi-Fi tool tests and drives the tool screens.
 * threeAccessPoints installs scan results, connection info and DHCP info in one call, so calling
 * it again between scans changes what the next scan reports. openTool reaches a screen the way a
 * user would, through a ToolsListActivity button. scan, settle, idle and close then advance the
 * main looper in 20 ms steps.
 */
package com.chinamobile.ots.homebb.tool.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.chinamobile.ots.homebb.ui.ToolsListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Three access points (channels 1, 6 and 36) handed to the Wi-Fi service; connected to the first. */
final class WifiFixture {
    /**
     * BSSID of HomeAP. The connection info uses the same value, so the connected network matches
     * its scan result.
     */
    static final String CONNECTED_BSSID = "00:11:22:33:44:01";

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * firstLevel sets both HomeAP's scan level and the connection RSSI, while the other two access
     * points stay at -65 and -70 dBm.
     */
    static void threeAccessPoints(int firstLevel) {
        List<ScanResult> list = new ArrayList<ScanResult>();
        // RadarWlanChannelActivity.getChannel maps 2412 and 2437 MHz to channels 1 and 6 and maps
        // 5180 MHz to 0. That gives two 2.4 GHz entries and one 5 GHz entry.
        list.add(ap("HomeAP", CONNECTED_BSSID, 2412, firstLevel));
        list.add(ap("Neighbour", "00:11:22:33:44:06", 2437, -65));
        list.add(ap("Home5G", "00:11:22:33:44:36", 5180, -70));
        shadowOf(wifi()).setScanResults(list);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeAP");
        shadowOf(info).setBSSID(CONNECTED_BSSID);
        shadowOf(info).setLinkSpeed(144);
        shadowOf(info).setRssi(firstLevel);
        // COMPLETED is the associated supplicant state. The radar test expects the detail dialog
        // to report it as connected.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi()).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x1701A8C0; // 192.168.1.23
        // These ints hold IPv4 addresses with the first octet in the lowest byte, as the comment
        // on 0x1701A8C0 shows. The radar test reads this gateway back as 192.168.1.1.
        dhcp.gateway = 0x0101A8C0;
        dhcp.serverAddress = 0x0101A8C0;
        dhcp.netmask = 0x00FFFFFF;
        dhcp.dns1 = 0x0101A8C0;
        // The lease is in seconds; the radar dialog shows 7200 s as 120 minutes.
        dhcp.leaseDuration = 7200;
        shadowOf(wifi()).setDhcpInfo(dhcp);
    }

    private static ScanResult ap(String ssid, String bssid, int frequency, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.frequency = frequency;
        r.level = level;
        // Every access point advertises the same WPA2 capability string.
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return r;
    }

    /** Opens the tools list, taps a tool button and starts the screen it asks for. */
    static <T extends Activity> ActivityController<T> openTool(int buttonId, Class<T> screen) {
        ToolsListActivity tools = Robolectric.buildActivity(ToolsListActivity.class).setup().get();
        // Under Robolectric the click only records an intent. The screen is then built from that
        // intent, so it receives any extras the tools list added.
        tools.findViewById(buttonId).performClick();
        Intent next = shadowOf(tools).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup takes the screen from create through resume, and the idle afterwards runs
        // callbacks that were posted during start-up.
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        idle();
        return c;
    }

    /** A scan completes: the service broadcasts its results; the main looper runs a frame. */
    static void scan() {
        // Screens registered for scan results receive the broadcast during the idle that follows.
        wifi().startScan();
        idle();
    }

    /** Lets a screen's own first timer scan come in. */
    static void settle() {
        try {
            // Sleeps in real time before idling. An interruption is rethrown unchecked, so callers
            // need no throws clause.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    static void idle() {
        // Advances the paused main looper's clock by 20 ms and runs everything due by then, so
        // delayed posts within that window fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void close(ActivityController<?> c) {
        // Tears the screen down in lifecycle order, with a final idle so work posted during
        // destroy runs before the next test.
        c.pause().stop().destroy();
        idle();
    }
}
