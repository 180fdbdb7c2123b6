/*
 * One shared instance counts uploaded bytes. Each addTraffic call asks the listener given to init
 * for the current network, and adds to the WiFi total only when it answers "WIFI" in any case.
 * release drops the listener and zeroes both totals.
 */
package com.chinamobile.ots.saga.upload.record;

import com.chinamobile.ots.saga.upload.UploadListener;

/**
 * Bytes uploaded since init, counted as WiFi or mobile by the network the upload listener reports
 * at the time.
 */
public class TrafficRecord {

	private static TrafficRecord instance;

	private UploadListener listener;

	private long mobileTraffic;

	private long wifiTraffic;

	private TrafficRecord() {
	}

	public static synchronized TrafficRecord getInstance() {
		if (instance == null) {
			instance = new TrafficRecord();
		}
		return instance;
	}

	public synchronized void init(UploadListener listener) {
		this.listener = listener;
	}

	public synchronized void addTraffic(long bytes) {
		// With no listener the network is null, so the bytes count as mobile.
		String network = listener == null ? null : listener.getCurrentConnectedNetworkType();
		if ("WIFI".equalsIgnoreCase(network)) {
			wifiTraffic += bytes;
		} else {
			mobileTraffic += bytes;
		}
	}

	public synchronized long getMobileTraffic() {
		return mobileTraffic;
	}

	public synchronized long getWifiTraffic() {
		return wifiTraffic;
	}

	public synchronized void release() {
		listener = null;
		mobileTraffic = 0;
		wifiTraffic = 0;
	}
}
