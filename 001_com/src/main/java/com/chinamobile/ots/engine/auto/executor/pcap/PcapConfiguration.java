/*
 * Holds the capture settings and report file paths that PcapExecuteThread turns into the plugin's
 * setup Bundle. The stop type, task time, package size and time-out are sent only when isManual is
 * true.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

public class PcapConfiguration {
	private String timeOut;// 超时时间
	private String stopType;
	private String taskTime;
	private String packageSize;
	private boolean isManual = false;
	/**
	 * Public fields are assigned directly by
	 * PcapExecuteThread.updatePcapReportFilePathConfiguration, with no setter.
	 */
	public String reportZipDirPath;
	public String reportDetailFilePath;
	public String reportAbstractFilePath;

	public String getStopType() {
		return stopType;
	}

	public void setStopType(String stopType) {
		this.stopType = stopType;
	}

	public String getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	public String getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}

	public boolean isManual() {
		return isManual;
	}

	public void setManual(boolean isManual) {
		this.isManual = isManual;
	}

	public String getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(String timeOut) {
		this.timeOut = timeOut;
	}
}
