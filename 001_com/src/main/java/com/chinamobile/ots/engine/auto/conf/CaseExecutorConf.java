/*
 * Holds the switches for one case run: report upload, uploading on any network, packet capture,
 * monitoring, device info, event logging, closing when finished, database recording and a UI stay
 * time. CaseExecutor creates one per executor, sets the monitor, upload, capture and database
 * flags explicitly, and hands it to CaseFileParser.
 */
package com.chinamobile.ots.engine.auto.conf;

public class CaseExecutorConf {
	/**
	 * Defaults that hold until a setter runs: both upload flags, device info and event logger
	 * start true, and the capture, monitor, close and database flags start false. CaseExecutor
	 * never sets the device info and event logger flags, so they keep these defaults in both of
	 * its constructors.
	 */
	private boolean isUploadReportAuto = true;
	private boolean isUploadAnyNetwork = true;
	private boolean isCapturePacketWhenTesting = false;
	private boolean isMonitorWhenTesting = false;
	private boolean isDeviceInfoWhenTesting = true;
	private boolean isEventloggerWhenTesting = true;
	private boolean isCloseWhenFinish = false;
	/**
	 * Kept as an int with a default of 10; nothing in this class checks its range, so any value
	 * given to setUiStayTime is stored as is.
	 */
	private int uiStayTime = 10;
	private boolean isRecordToDB = false;


	public void setUiStayTime(int uiStayTime) {

		this.uiStayTime = uiStayTime;
	}

	public int getUiStayTime() {

		return uiStayTime;
	}

	public boolean isCloseWhenFinish() {

		return isCloseWhenFinish;
	}

	public boolean isUploadReportAuto() {

		return isUploadReportAuto;
	}

	public void setUploadReportAuto(boolean isUploadReportAuto) {
		this.isUploadReportAuto = isUploadReportAuto;
	}

	public boolean isUploadAnyNetwork() {
		return isUploadAnyNetwork;
	}

	public void setUploadAnyNetwork(boolean isUploadAnyNetwork) {
		this.isUploadAnyNetwork = isUploadAnyNetwork;
	}

	public boolean isCapturePacketWhenTesting() {
		return isCapturePacketWhenTesting;
	}

	public void setCapturePacketWhenTesting(boolean isCapturePacketWhenTesting) {
		this.isCapturePacketWhenTesting = isCapturePacketWhenTesting;
	}

	public boolean isMonitorWhenTesting() {
		return isMonitorWhenTesting;
	}

	public void setMonitorWhenTesting(boolean isMonitorWhenTesting) {
		this.isMonitorWhenTesting = isMonitorWhenTesting;
	}

	public boolean isDeviceInfoWhenTesting() {
		return isDeviceInfoWhenTesting;
	}

	public void setDeviceInfoWhenTesting(boolean isDeviceInfoWhenTesting) {
		this.isDeviceInfoWhenTesting = isDeviceInfoWhenTesting;
	}

	public boolean isRecordToDB() {
		return isRecordToDB;
	}

	public void setRecordToDB(boolean isRecordToDB) {
		this.isRecordToDB = isRecordToDB;
	}

	public boolean isEventloggerWhenTesting() {
		return isEventloggerWhenTesting;
	}

	public void setEventloggerWhenTesting(boolean isEventloggerWhenTesting) {
		this.isEventloggerWhenTesting = isEventloggerWhenTesting;
	}



}
