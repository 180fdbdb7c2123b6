package com.chinamobile.ots.speedtest;

/**
 * Test scenario of one run, written under the summary CSV's "test scenario" block.
 */
public class ReportRecord {
	/**
	 * Every field starts as an empty string, not null, until it is set.
	 */
	public String protocolType = "";
	public String bufferKb = "";
	public String uplinkThreadCount = "";
	public String downThreadCount = "";
	public String uplinkExecTime = "";
	public String downExecTime = "";
	public String serverAddress = "";
}
