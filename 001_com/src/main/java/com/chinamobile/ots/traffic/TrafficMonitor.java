/*
 * start records a baseline of the callback's WiFi and mobile counts and of the clock;
 * getTrafficStats returns the differences from that baseline as strings.
 */
package com.chinamobile.ots.traffic;

import android.content.Context;

import com.chinamobile.ots.traffic.callback.TrafficStatsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the traffic counted by its callback since start, as event-log fields.
 */
public class TrafficMonitor {

    private final TrafficStatsCallback callback;
    private long startTime;
    private long startWifi;
    private long startMobile;

    public TrafficMonitor(Context context, TrafficStatsCallback callback) {
        this.callback = callback;
    }

    /**
     * Call this before getTrafficStats; without it the baselines stay 0, so the stats hold raw
     * counts and a duration counted from the epoch.
     */
    public void start() {
        startTime = System.currentTimeMillis();
        startWifi = callback.getWifiTraffic();
        startMobile = callback.getMobileTraffic();
    }

    public Map<String, String> getTrafficStats() {
        Map<String, String> stats = new HashMap<String, String>();
        stats.put("TRAFFIC_WIFI", String.valueOf(callback.getWifiTraffic() - startWifi));
        // e.g. mobile 1000 at start and 4500 now gives "3500"; the duration is in milliseconds.
        stats.put("TRAFFIC_MOBILE", String.valueOf(callback.getMobileTraffic() - startMobile));
        stats.put("TRAFFIC_DURATION", String.valueOf(System.currentTimeMillis() - startTime));
        return stats;
    }
}
