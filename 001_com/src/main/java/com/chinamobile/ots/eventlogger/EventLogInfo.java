/*
 * Bean carrying the app and device fields sent with service reports. EventLogManager.fillDefaults
 * fills its IMEI, IMSI and operator info when they are empty and then hands it to
 * ServiceReportManager.
 */
package com.chinamobile.ots.eventlogger;

/**
 *
 * EventLogInfo
 *
 */
public class EventLogInfo {
	/**
	 * Every field starts as an empty string rather than null, so an unset value is one that
	 * TextUtils.isEmpty reports as empty. fillDefaults relies on this when it decides which fields
	 * to fill.
	 */
	private String imsi = "";
	private String imei = "";
	private String appVersion = "";
	private String channelId = "";
	private String appId = "";
	private String resolution = "";
	private String probeId = "";
	private String networkType = "";
	private String osVersion = "";
	private String deviceModel = "";
	private String eventLogType="";
    private String sdkName = "";
    /**
     * Filled from SIMUtil by fillDefaults when empty.
     */
    private String operatorInfo="";
	
	
	public String getOperatorInfo() {
        return operatorInfo;
    }

    public void setOperatorInfo(String operatorInfo) {
        this.operatorInfo = operatorInfo;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getResolution() {
		return resolution;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public String getProbeId() {
		return probeId;
	}
	public void setProbeId(String probeId) {
		this.probeId = probeId;
	}
	public String getNetworkType() {
		return networkType;
	}
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public String getDeviceModel() {
		return deviceModel;
	}
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	public String getEventLogType() {
		return eventLogType;
	}
	public void setEventLogType(String eventLogType) {
		this.eventLogType = eventLogType;
	}
	
	
}
