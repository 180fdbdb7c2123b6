/*
 * Pairs a command string with a ControlPortParam. The four constants give load, config, run and
 * stop values, but setCmd accepts any string.
 */
package com.chinamobile.ots.homebb.domain;

public class ControlPortCmd {
	public final static String CMD_LOAD = "load";
	public final static String CMD_CONFIG = "config";
	public final static String CMD_RUN = "run";
	public final static String CMD_STOP = "stop";

	private String cmd;
	/**
	 * Null until setParam is called.
	 */
	private ControlPortParam param;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public ControlPortParam getParam() {
		return param;
	}

	public void setParam(ControlPortParam param) {
		this.param = param;
	}
	
	
}
