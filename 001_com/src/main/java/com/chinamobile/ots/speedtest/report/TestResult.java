/*
 * Holds one test's network, test time, protocol, download rate and server PortSpec, all null until
 * set. Protocol and download rate have setters but no getters here, so this class cannot hand them
 * back.
 */
package com.chinamobile.ots.speedtest.report;

import com.chinamobile.ots.speedtest.PortSpec;

/**
 * 用于保存测试结果
 */
public class TestResult {
	private String network;
	private String testTime;
	private String protocol;
	private String downRate;
	private PortSpec server;

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
	public void setDownRate(String downRate) {
		this.downRate = downRate;
	}
	
	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getTestTime() {
		return testTime;
	}

	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}

	public PortSpec getServer() {
		return server;
	}

	public void setServer(PortSpec server) {
		this.server = server;
	}

}
