/*
 * Carries one summary-report row whose values are set once by the constructor and then only read
 * through getters. The dnsServer and ip lists are kept by reference, so a caller that later
 * changes its list changes what getDnsServer and getIP return. delay is a long, while successRate
 * is kept as a String.
 */
package com.evrerel.ots.plugin.dns.report;

import java.util.List;

/**
 * 摘要报告的一条记录
 */
public class SummaryInfo {
	private String time;
	private String netType;
	private String address;
	private long delay;
	private List<String> dnsServer;
	private List<String> ip;
	private String successRate;

	public SummaryInfo(String time, String netType, String address, long delay,
			List<String> dnsServer, List<String> ip, String successRate) {
		this.time = time;
		this.netType = netType;
		this.address = address;
		this.delay = delay;
		this.dnsServer = dnsServer;
		this.ip = ip;
		this.successRate = successRate;
	}

	public String getTime() {
		return time;
	}

	public String getNetType() {
		return netType;
	}

	public String getAddress() {
		return address;
	}

	public long getDelay() {
		return delay;
	}

	public List<String> getDnsServer() {
		return dnsServer;
	}

	public List<String> getIP() {
		return ip;
	}

	public String getSuccessRate() {
		return successRate;
	}
}
