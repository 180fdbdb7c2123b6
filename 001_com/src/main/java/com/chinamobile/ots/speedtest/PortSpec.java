/*
 * Holds one port's description as plain fields with getters and setters; tags start as an empty
 * array. PortRequest reads name, driver, capability, start time, device model, IMEI and test type
 * into its JSON. BaseTestThread uses info as the base URL of the status request.
 */
package com.chinamobile.ots.speedtest;

public class PortSpec {
	private String[] tags;
	private String capability;
	private String deviceModel;
	private String description;
	private String deviceImei;
	private String driver;
	private String info;
	private String name;
	private String testType;
	private String startTime;

	public PortSpec() {
		tags = new String[] {};
	}

	public String getCapability() {
		return capability;
	}

	public String getDeviceImei() {
		return deviceImei;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDriver() {
		return driver;
	}

	public String getName() {
		return name;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTestType() {
		return testType;
	}

	/**
	 * requestPortStatus appends "/status" to this value to form its GET URL.
	 */
	public String getInfo() {
		return info;
	}

	public void setCapability(String capability) {
		this.capability = capability;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
