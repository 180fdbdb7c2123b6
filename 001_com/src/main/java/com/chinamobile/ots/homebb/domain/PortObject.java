/*
 * Data holder for one port: name, driver, capability, start, device model, IMEI and test type. It
 * also holds a capabilities array, a uri and a key. ApplyForPortRequest.getString reads the first
 * seven fields; the capabilities array, uri and key are not part of that JSON.
 */
package com.chinamobile.ots.homebb.domain;

public class PortObject {
	private String name;
	private String driver;
	private String capability;
	private String start;
	private String deviceModel;
	private String deviceIMEI;
	private String testType;
	/**
	 * Starts as an empty array rather than null, but setCapabilities can still store null.
	 */
	private String capabilities[] = {};
	private String uri;
	private String key;

	/**
	 * Returns the stored array itself, so a caller's changes to its elements show up here.
	 */
	public String[] getCapabilities() {
		return capabilities;
	}

	public String getCapability() {
		return capability;
	}

	public String getDeviceIMEI() {
		return deviceIMEI;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDriver() {
		return driver;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getStart() {
		return start;
	}

	public String getTestType() {
		return testType;
	}

	public String getUri() {
		return uri;
	}

	public void setCapabilities(String[] capabilities) {
		this.capabilities = capabilities;
	}

	public void setCapability(String capability) {
		this.capability = capability;
	}

	public void setDeviceIMEI(String deviceIMEI) {
		this.deviceIMEI = deviceIMEI;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

}
