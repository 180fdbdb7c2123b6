/* Stand-in for the Baidu location SDK (not served): the options the app sets on LocationClient. */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode mode = LocationMode.Hight_Accuracy;
	boolean openGps = false;
	String coorType = "gcj02";
	int scanSpan = 0;
	boolean needAddress = false;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * Never read here, so fixes stay WGS84, whereas the Baidu SDK returns coordinates in this
	 * type.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
