package com.chinamobile.ots.traffic.callback;

/**
 * Supplies the byte counts a TrafficMonitor reports, per network kind.
 */
public interface TrafficStatsCallback {

    /**
     * Counts must only grow between start and getTrafficStats, or the differences go negative.
     */
    long getWifiTraffic();

    long getMobileTraffic();
}
