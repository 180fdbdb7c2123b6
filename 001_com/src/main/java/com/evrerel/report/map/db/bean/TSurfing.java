/*
 * Holds one test-point record: when and what kind of test ran, its coordinates, network type, city
 * and business-area text, LTE, TD-SCDMA and GSM signal readings, and web-test results. The class
 * annotations name the table t_surfing, mark id as the key field and mark additional as transient.
 * Every field has a plain getter and setter, and toString prints all of them in one line.
 */
package com.evrerel.report.map.db.bean;

import com.evrerel.report.map.db.annotation.PrimaryKeyID;
import com.evrerel.report.map.db.annotation.TableName;
import com.evrerel.report.map.db.annotation.Transient;

@TableName(name = "t_surfing")
public class TSurfing {
	/**
	 * ID
	 */
	@PrimaryKeyID
	private String id;
	/**
	 * 附加信息
	 */
	@Transient
	private String additional;
	/**
	 * 测试时间
	 */
	private String time;
	/**
	 * 测试类型
	 */
	private String type;
	/**
	 * 测试点纬度
	 */
	private double lat;
	/**
	 * 测试点经度
	 */
	private double lon;
	/**
	 * 网络类型
	 */
	private String network;
	/**
	 * 城市信息
	 */
	private String cityInfo;
	/**
	 * 商圈信息
	 */
	private String streetInfo;
	/**
	 * 信号质量
	 */
	private String lte_rsrp;
	/**
	 * Kept as a String like the other signal readings, so no range or unit is enforced here and an
	 * unset value stays null.
	 */
	private String lte_sinr;
	/**
	 * 距天线距离
	 */
	private String lte_ta;
	/**
	 * PCI
	 */
	private String lte_pci;
	/***
	 * 信号强度RSCP
	 */
	private String tdscdma_rscp;
	/**
	 * Stored as supplied text and left null until setTdscdma_ci is called.
	 */
	private String tdscdma_ci;
	/***
	 * TD站点数
	 */
	private String tdscdma_nodeBnumber;
	/**
	 * 2G信号强度
	 */
	private String gsm_rxlev;
	/**
	 * Stored as text next to gsm_lac and gsm_cid; nothing in this class checks that the three
	 * values agree.
	 */
	private String gsm_ci;
	/**
	 * Plain text like the other GSM fields, null until set.
	 */
	private String gsm_lac;
	/**
	 * 基站小区号
	 */
	private String gsm_cid;
	/**
	 * 测试网址
	 */
	private String webAddress;
	/**
	 * 加载时间
	 */
	private String loadTime;
	/**
	 * 成功率
	 */
	private String successRate;
	/**
	 * 平均速率
	 */
	private String speed_avg;

	/**
	 * Accessors only read or assign the field, so setters accept null or any text without checks.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdditional() {
		return additional;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * An unset latitude or longitude reads back as 0.0, the default for double, so a caller cannot
	 * tell a point without coordinates from one at 0.0.
	 */
	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getCityInfo() {
		return cityInfo;
	}

	public void setCityInfo(String cityInfo) {
		this.cityInfo = cityInfo;
	}

	public String getStreetInfo() {
		return streetInfo;
	}

	public void setStreetInfo(String streetInfo) {
		this.streetInfo = streetInfo;
	}

	public String getLte_rsrp() {
		return lte_rsrp;
	}

	public void setLte_rsrp(String lte_rsrp) {
		this.lte_rsrp = lte_rsrp;
	}

	public String getLte_sinr() {
		return lte_sinr;
	}

	public void setLte_sinr(String lte_sinr) {
		this.lte_sinr = lte_sinr;
	}

	public String getLte_ta() {
		return lte_ta;
	}

	public void setLte_ta(String lte_ta) {
		this.lte_ta = lte_ta;
	}

	public String getLte_pci() {
		return lte_pci;
	}

	public void setLte_pci(String lte_pci) {
		this.lte_pci = lte_pci;
	}

	public String getTdscdma_rscp() {
		return tdscdma_rscp;
	}

	public void setTdscdma_rscp(String tdscdma_rscp) {
		this.tdscdma_rscp = tdscdma_rscp;
	}

	public String getTdscdma_ci() {
		return tdscdma_ci;
	}

	public void setTdscdma_ci(String tdscdma_ci) {
		this.tdscdma_ci = tdscdma_ci;
	}

	public String getTdscdma_nodeBnumber() {
		return tdscdma_nodeBnumber;
	}

	public void setTdscdma_nodeBnumber(String tdscdma_nodeBnumber) {
		this.tdscdma_nodeBnumber = tdscdma_nodeBnumber;
	}

	public String getGsm_rxlev() {
		return gsm_rxlev;
	}

	public void setGsm_rxlev(String gsm_rxlev) {
		this.gsm_rxlev = gsm_rxlev;
	}

	public String getGsm_ci() {
		return gsm_ci;
	}

	public void setGsm_ci(String gsm_ci) {
		this.gsm_ci = gsm_ci;
	}

	public String getGsm_lac() {
		return gsm_lac;
	}

	public void setGsm_lac(String gsm_lac) {
		this.gsm_lac = gsm_lac;
	}

	public String getGsm_cid() {
		return gsm_cid;
	}

	public void setGsm_cid(String gsm_cid) {
		this.gsm_cid = gsm_cid;
	}

	public String getSuccessRate() {
		return successRate;
	}

	public void setSuccessRate(String successRate) {
		this.successRate = successRate;
	}

	public String getSpeed_avg() {
		return speed_avg;
	}

	public void setSpeed_avg(String speed_avg) {
		this.speed_avg = speed_avg;
	}

	public String getWebAddress() {
		return webAddress;
	}

	public void setWebAddress(String webAddress) {
		this.webAddress = webAddress;
	}

	public String getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(String loadTime) {
		this.loadTime = loadTime;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, including the transient additional; unset
		// strings show as null and unset coordinates as 0.0, so a new instance begins "TSurfing
		// [id=null, additional=null, time=null, type=null, lat=0.0, lon=0.0".
		return "TSurfing [id=" + id + ", additional=" + additional + ", time="
				+ time + ", type=" + type + ", lat=" + lat + ", lon=" + lon
				+ ", network=" + network + ", cityInfo=" + cityInfo
				+ ", streetInfo=" + streetInfo + ", lte_rsrp=" + lte_rsrp
				+ ", lte_sinr=" + lte_sinr + ", lte_ta=" + lte_ta
				+ ", lte_pci=" + lte_pci + ", tdscdma_rscp=" + tdscdma_rscp
				+ ", tdscdma_ci=" + tdscdma_ci + ", tdscdma_nodeBnumber="
				+ tdscdma_nodeBnumber + ", gsm_rxlev=" + gsm_rxlev
				+ ", gsm_ci=" + gsm_ci + ", gsm_lac=" + gsm_lac + ", gsm_cid="
				+ gsm_cid + ", webAddress=" + webAddress + ", loadTime="
				+ loadTime + ", successRate=" + successRate + ", speed_avg="
				+ speed_avg + "]";
	}

}
