/*
 * Holds per-date uplink and downlink traffic figures for 2G, 3G, 4G and wifi, tagged for the
 * "t_trafficinfo" table. The key is a date string, and the eight traffic figures are doubles that
 * default to 0.0. Each figure has a plain getter and setter that store values unchanged. The 3G
 * downlink figure is named download3G in its field, getter and setter alike, so code reading these
 * accessors must use that name.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.PrimaryKeyID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;
import com.chinamobile.ots.homebb.db.auto.annotation.Transient;

@TableName(name = "t_trafficinfo")
public class TTrafficInfo {

	@ID(autoIncrement = true)
	private String id;
	@Transient
	private String additional;

	/**
	 * date is the key field rather than a long time, so a row is found by this string.
	 */
	@PrimaryKeyID
	private String date;

	/**
	 * The figures come in pairs per network type: uplink then downlink (download3G for 3G).
	 */
	private double uplink2G;
	private double downlink2G;
	private double uplink3G;
	private double download3G;
	private double uplink4G;
	private double downlink4G;
	private double uplinkwifi;
	private double downlinkwifi;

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getUplink2G() {
		return uplink2G;
	}

	public void setUplink2G(double uplink2g) {
		// Parameter names are lower-case variants, so bare field names here resolve to the fields
		// without this.
		uplink2G = uplink2g;
	}

	public double getDownlink2G() {
		return downlink2G;
	}

	public void setDownlink2G(double downlink2g) {
		downlink2G = downlink2g;
	}

	public double getUplink3G() {
		return uplink3G;
	}

	public void setUplink3G(double uplink3g) {
		uplink3G = uplink3g;
	}

	public double getDownload3G() {
		return download3G;
	}

	public void setDownload3G(double download3g) {
		download3G = download3g;
	}

	public double getUplink4G() {
		return uplink4G;
	}

	public void setUplink4G(double uplink4g) {
		uplink4G = uplink4g;
	}

	public double getDownlink4G() {
		return downlink4G;
	}

	public void setDownlink4G(double downlink4g) {
		downlink4G = downlink4g;
	}

	public double getUplinkwifi() {
		return uplinkwifi;
	}

	public void setUplinkwifi(double uplinkwifi) {
		this.uplinkwifi = uplinkwifi;
	}

	public double getDownlinkwifi() {
		return downlinkwifi;
	}

	public void setDownlinkwifi(double downlinkwifi) {
		this.downlinkwifi = downlinkwifi;
	}

	@Override
	public String toString() {
		// Concatenates every field; the date is printed under the label "data=", e.g. date "d1"
		// gives "... additional=null, data=d1, uplink2G=0.0 ...".
		return "TTaskInfo [id=" + id + ", additional=" + additional + ", data=" + date + ", uplink2G=" + uplink2G + ", downlink2G=" + downlink2G + ", uplink3G=" + uplink3G + ", download3G="
				+ download3G + ", uplink4G=" + uplink4G + ", downlink4G=" + downlink4G + ", uplinkwifi=" + uplinkwifi + ", downlinkwifi=" + downlinkwifi + "]";
	}
}
