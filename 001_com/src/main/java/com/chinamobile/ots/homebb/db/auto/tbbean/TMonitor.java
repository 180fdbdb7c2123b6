/*
 * Keeps one monitoring sample for the "t_monitor" table: an id, a long time key, a transient
 * additional string, a type string and four double readings. Getters and setters copy values in
 * and out unchanged. The annotations tag the id, key and transient fields; all other fields carry
 * no marker.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.PrimaryKeyID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;
import com.chinamobile.ots.homebb.db.auto.annotation.Transient;

@TableName(name = "t_monitor")
public class TMonitor {
	@ID(autoIncrement = true)
	private String id;

	/**
	 * The key is the time value, not the id.
	 */
	@PrimaryKeyID
	private long time;

	@Transient
	private String additional;

	/**
	 * type is the only non-annotated String field here; it may be null, since nothing checks it.
	 */
	private String type;

	/**
	 * These readings, like the totals below, default to 0.0 until set.
	 */
	private double cpuAug;
	private double memAvg;

	private double downlinkTotal;
	private double uplinkTotal;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getCpuAug() {
		return cpuAug;
	}

	public void setCpuAug(double cpuAug) {
		this.cpuAug = cpuAug;
	}

	public double getMemAvg() {
		return memAvg;
	}

	public void setMemAvg(double memAvg) {
		this.memAvg = memAvg;
	}

	public double getDownlinkTotal() {
		return downlinkTotal;
	}

	public void setDownlinkTotal(double downlinkTotal) {
		this.downlinkTotal = downlinkTotal;
	}

	public double getUplinkTotal() {
		return uplinkTotal;
	}

	public void setUplinkTotal(double uplinkTotal) {
		this.uplinkTotal = uplinkTotal;
	}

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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// Prints every field by concatenation, e.g. type "wifi" with nothing else set gives "...
		// additional=null, type=wifi, cpuAug=0.0 ...".
		return "TWebBrower [id=" + id + ", time=" + time + ", additional=" + additional + ", type=" + type
				+ ", cpuAug=" + cpuAug + ", memAvg=" + memAvg + ", downlinkTotal=" + downlinkTotal + ", uplinkTotal="
				+ uplinkTotal + "]";
	}
}
