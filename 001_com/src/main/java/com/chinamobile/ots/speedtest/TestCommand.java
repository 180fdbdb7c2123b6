/*
 * Holds a command name and an optional parameter, which TestRequest serializes into JSON.
 */
package com.chinamobile.ots.speedtest;

public class TestCommand {
	private String cmd;
	private TestParam param;
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public TestParam getParam() {
		return param;
	}
}
