/*
 * Carries one dial-test result for the "t_dial" table: an id, a long time key, a transient
 * additional string and five double metrics. Each metric has a plain getter and setter with no
 * validation. The annotations only tag the fields; the bean has no behaviour of its own beyond
 * storing values and printing them.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.PrimaryKeyID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;
import com.chinamobile.ots.homebb.db.auto.annotation.Transient;

@TableName(name = "t_dial")
public class TDial {
	@ID(autoIncrement = true)
	private String id;
	/**
	 * The key field is time; two beans with the same time share the same key value regardless of
	 * id.
	 */
	@PrimaryKeyID
	private long time;
	@Transient
	private String additional;
	/**
	 * All five metrics, counts included, are double, so a count set as 3 reads back as 3.0, and
	 * each starts at 0.0 until set.
	 */
	private double duration;
	private double counts;
	private double successRate;
	private double connectingTime;
	private double continuingTime;

	public double getDuration() {
		return duration;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public double getCounts() {
		return counts;
	}

	public void setCounts(double counts) {
		this.counts = counts;
	}

	public double getConnectingTime() {
		return connectingTime;
	}

	public void setConnectingTime(double connectingTime) {
		this.connectingTime = connectingTime;
	}

	public double getContinuingTime() {
		return continuingTime;
	}

	public void setContinuingTime(double continuingTime) {
		this.continuingTime = continuingTime;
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

	public double getSuccessRate() {
		return successRate;
	}

	public void setSuccessRate(double successRate) {
		this.successRate = successRate;
	}

	@Override
	public String toString() {
		// Builds the text by concatenating fields in declaration order, e.g. id "7", time 100 and
		// all metrics unset gives "... [id=7, time=100, additional=null, duration=0.0, counts=0.0
		// ...".
		return "TSpeedTest [id=" + id + ", time=" + time + ", additional=" + additional + ", duration=" + duration + ", counts="
				+ counts + ", successRate=" + successRate + ", connectingTime=" + connectingTime + ", continuingTime="
				+ continuingTime + "]";
	}

}
