/*
 * Holds one speed test record: time, type, position, network, location text, 2G/3G/4G radio
 * readings and the delay and the upload and download peak and average rates. It has the same
 * annotations as the other records, with table name t_speedtest, id as @PrimaryKeyID and
 * additional as @Transient. Unlike them, it implements Serializable, so Java object serialization
 * can write it whole. All values except lat and lon are Strings, set and returned unchanged, and
 * toString prints every field.
 */
package com.evrerel.report.map.db.bean;

import com.evrerel.report.map.db.annotation.PrimaryKeyID;
import com.evrerel.report.map.db.annotation.TableName;
import com.evrerel.report.map.db.annotation.Transient;

import java.io.Serializable;

/**
 * The table name is a fixed literal, kept apart from the class name.
 */
@TableName(name = "t_speedtest")
public class TSpeedtest implements Serializable {

	/**
	 * 主键
	 */
	@PrimaryKeyID
	private String id;
	/**
	 * 综合信息
	 */
	@Transient
	private String additional;
	/**
	 * 时间
	 */
	private String time;
	/**
	 * 类型
	 */
	private String type;
	/**
	 * 纬度
	 */
	private double lat;
	/**
	 * 经度
	 */
	private double lon;
	/**
	 * 当前网络
	 */
	private String network;
	/**
	 * 城市信息
	 */
	private String cityInfo;
	/**
	 * 街道信息
	 */
	private String streetInfo;
	/**
	 * 基站信号强度_4G
	 */
	private String lte_rsrp;
	/**
	 * 信号质量_4G LTE_SINR
	 */
	private String lte_sinr;
	/**
	 * 定时提前_4G LTE_TA；
	 */
	private String lte_ta;
	/**
	 * 主小区PCI_4G
	 */
	private String lte_pci;
	/**
	 * 信号强度_3G
	 */
	private String tdscdma_rscp;
	/**
	 * 主小区CI_3G TDSCDMA_CI；
	 */
	private String tdscdma_ci;
	/**
	 * NodeB编号_3G
	 */
	private String tdscdma_nodeBnumber;
	/**
	 * 接受信号水平_2G GSM_RXLEV
	 */
	private String gsm_rxlev;
	/**
	 * 小区编号_2G GSM_CI；
	 */
	private String gsm_ci;
	/**
	 * 区域编号_2G GSM_LAC
	 */
	private String gsm_lac;
	/**
	 * 基站编号_2G GSM_CID
	 */
	private String gsm_cid;

	/**
	 * 时延
	 */
	private String delay;
	/**
	 * 上传最大速率
	 */
	private String uploadMax;
	/**
	 * 上传平均速率
	 */
	private String uploadAvg;
	/**
	 * 下载最大速率
	 */
	private String downloadMax;
	/**
	 * 下载平均速率
	 */
	private String downloadAvg;

	/**
	 * Returns null until set; the only constructor is the implicit default one.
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

	/**
	 * The delay is a single string value, with no max, min or average split.
	 */
	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	/**
	 * Rates are text, so "12.5" and "12.5Mbps" are both stored as given and need parsing before
	 * any arithmetic.
	 */
	public String getUploadMax() {
		return uploadMax;
	}

	public void setUploadMax(String uploadMax) {
		this.uploadMax = uploadMax;
	}

	public String getUploadAvg() {
		return uploadAvg;
	}

	public void setUploadAvg(String uploadAvg) {
		this.uploadAvg = uploadAvg;
	}

	/**
	 * Peak and average rates are not checked against each other; an average above the peak is
	 * stored as is.
	 */
	public String getDownloadMax() {
		return downloadMax;
	}

	public void setDownloadMax(String downloadMax) {
		this.downloadMax = downloadMax;
	}

	public String getDownloadAvg() {
		return downloadAvg;
	}

	public void setDownloadAvg(String downloadAvg) {
		this.downloadAvg = downloadAvg;
	}

	/**
	 * Returns 0.0 if never set, because a primitive double field cannot hold null.
	 */
	public double getLat() {
		return lat;
	}

	/**
	 * Stored without range checks, so any double is accepted.
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * The type accessors come last here, unlike in the other records; the order of members does
	 * not affect behaviour.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Null fields print as null, and doubles print through Double.toString, so an unset lon
		// shows as lon=0.0.
		return "TSpeedtest [id=" + id + ", additional=" + additional
				+ ", time=" + time + ", type=" + type + ", lat=" + lat
				+ ", lon=" + lon + ", network=" + network + ", cityInfo="
				+ cityInfo + ", streetInfo=" + streetInfo + ", lte_rsrp="
				+ lte_rsrp + ", lte_sinr=" + lte_sinr + ", lte_ta=" + lte_ta
				+ ", lte_pci=" + lte_pci + ", tdscdma_rscp=" + tdscdma_rscp
				+ ", tdscdma_ci=" + tdscdma_ci + ", tdscdma_nodeBnumber="
				+ tdscdma_nodeBnumber + ", gsm_rxlev=" + gsm_rxlev
				+ ", gsm_ci=" + gsm_ci + ", gsm_lac=" + gsm_lac + ", gsm_cid="
				+ gsm_cid + ", delay=" + delay + ", uploadMax=" + uploadMax
				+ ", uploadAvg=" + uploadAvg + ", downloadMax=" + downloadMax
				+ ", downloadAvg=" + downloadAvg + "]";
	}

}
