/*
 * Holds one browse-test result as a plain bean with an id, a long time value, a free-text
 * additional field and four double metrics, each read and written through its own getter and
 * setter. The class and field annotations give the table name "t_browse" and mark the id, key and
 * transient fields for whatever code reads them. The bean does no checks, so any value, null
 * included, is stored as given.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.PrimaryKeyID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;
import com.chinamobile.ots.homebb.db.auto.annotation.Transient;

@TableName(name = "t_browse")
public class TBrowse {
	@ID(autoIncrement = true)
	private String id;
	/**
	 * The key is time, not id; a new instance holds 0 here until setTime is called.
	 */
	@PrimaryKeyID
	private long time;
	@Transient
	private String additional;

	private double runTime;
	private double successRate;
	private double avgDelay;
	private double avgEightyDelay;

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

	public double getRunTime() {
		return runTime;
	}

	public void setRunTime(double runTime) {
		this.runTime = runTime;
	}

	public double getSuccessRate() {
		return successRate;
	}

	public void setSuccessRate(double successRate) {
		this.successRate = successRate;
	}

	public double getAvgDelay() {
		return avgDelay;
	}

	public void setAvgDelay(double avgDelay) {
		this.avgDelay = avgDelay;
	}

	public double getAvgEightyDelay() {
		return avgEightyDelay;
	}

	public void setAvgEightyDelay(double avgEightyDelay) {
		this.avgEightyDelay = avgEightyDelay;
	}

	@Override
	public String toString() {
		// Concatenates every field in turn, so a null id or additional prints as "null" and unset
		// doubles print as 0.0, e.g. "... runTime=0.0, successRate=0.0 ...".
		return "TWebBrower [id=" + id + ", time=" + time + ", additional=" + additional + ", runTime=" + runTime
				+ ", successRate=" + successRate + ", avgDelay=" + avgDelay + ", avgEightyDelay=" + avgEightyDelay + "]";
	}
}
