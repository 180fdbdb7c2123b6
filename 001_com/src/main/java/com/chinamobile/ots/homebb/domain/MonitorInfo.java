/*
 * Public mutable fields describing device, SIM, network, cell and location status, all as strings.
 * Most fields default to an empty string. logVersion, currentVersion, systemtype, mobileVersion,
 * the net1/net2 fields, rssi1, rssi2, cpu, cell1, cell2 and the five fields on the last line start
 * null, so readers must handle both empty and null.
 */
package com.chinamobile.ots.homebb.domain;

public class MonitorInfo {
	public String time = "";
	public String logVersion;
	public String currentVersion;
	public String model = "";
	public String manufacturer = "";
	public String baseVersion = "";
	public String coreVersion = "";
	public String insideVersion = "";
	public String firmware = "";
	public String gps = "";
	public String streetInfo = "";
	public String systemtype;
	public String network = "";
	/**
	 * The only field with a non-empty default value.
	 */
	public String network_name = "CMCC/CMNET";
	public String server = "";
	public String localIp = "";
	public String publicIp = "";
	public String macAddr = "";
	public String operation = "";
	public String imei = "";
	public String imsi = "";
	public String resolution = "";
	public String storage = "";
	public String quantity = "";
	public String simSerialnum = "";
	public String simStatus = "";
	public String romingStatus = "";
	public String nwStatus = "";
	public String netWorkType = "";
	public String mobilesignel = "";
	public String mobileVersion;
	public String net1standard;
	public String net1sinr;
	public String rssi1;
	public String net2standard;
	public String net2sinr;
	public String rssi2;
	public String cpu;
	public String serviceStatus = "";
	public String dateStatus = "";
	public String callStatus = "";
	public String discharge2g = "";
	public String discharge3g = "";
	public String dischargeLte = "";
	public String dischargeWifi = "";
	public String firstdischarge2g = "";
	public String cell1;
	public String cell2;
	public String lac = "";
	public String cid = "";
	public String gpsSpeed = "";
	/**
	 * These five fields are declared together and, having no initializer, all start null.
	 */
	public String wifiRssi, apnt, mnc, phoneNum, provinceCode;
}
