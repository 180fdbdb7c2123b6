/*
 * Holds connection and task settings as strings, each starting empty instead of null. Of these
 * five values, only taskId can be read back through this class.
 */
package com.chinamobile.ots.speedtest.report;

public class TestParams {
	private String host = "";
	private String port = "";
	private String taskId = "";
	private String token = "";
    private String ispName = "";

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setToken(String token) {
		this.token = token;
	}

    public void setIspName(String ispName) {
        this.ispName = ispName;
    }
}
