/*
 * An immutable row: the constructor sets all nine strings once, the getters return them unchanged,
 * and toString lists each by name.
 */
package com.chinamobile.ots.speedtest.bean;

/**
 * One row of the speed-test history table (report in speedTestLteCa.db).
 */
public class ReportItem {
	private String network;
	private String testTime;
	private String protocol;
	private String downRate;
	private String delay;
	private String deviceInfoPath;
	private String monitorPath;
	private String summaryPath;
	private String detailPath;

	/**
	 * Arguments follow the field order: network, test time, protocol, download rate, delay, then
	 * the device-info, monitor, summary and detail paths; all are Strings, so swapping two still
	 * compiles.
	 */
	public ReportItem(String network, String testTime, String protocol, String downRate, String delay,
			String deviceInfoPath, String monitorPath, String summaryPath, String detailPath) {
		this.network = network;
		this.testTime = testTime;
		this.protocol = protocol;
		this.downRate = downRate;
		this.delay = delay;
		this.deviceInfoPath = deviceInfoPath;
		this.monitorPath = monitorPath;
		this.summaryPath = summaryPath;
		this.detailPath = detailPath;
	}

	public String getNetwork() {
		return network;
	}

	public String getTestTime() {
		return testTime;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getDownRate() {
		return downRate;
	}

	public String getDelay() {
		return delay;
	}

	public String getDeviceInfoPath() {
		return deviceInfoPath;
	}

	public String getMonitorPath() {
		return monitorPath;
	}

	public String getSummaryPath() {
		return summaryPath;
	}

	public String getDetailPath() {
		return detailPath;
	}

	/**
	 * Fields appear in declaration order as name=value, and a null field prints as "null", e.g.
	 * "ReportItem [network=..., testTime=..., ...]".
	 */
	@Override
	public String toString() {
		return "ReportItem [network=" + network + ", testTime=" + testTime + ", protocol=" + protocol
				+ ", downRate=" + downRate + ", delay=" + delay + ", deviceInfoPath=" + deviceInfoPath
				+ ", monitorPath=" + monitorPath + ", summaryPath=" + summaryPath + ", detailPath=" + detailPath + "]";
	}
}
