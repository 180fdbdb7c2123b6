/*
 * Stores one DNS test outcome for the "t_dns" table as an id, a long time key, a transient
 * additional string and four double metrics. Values pass straight through getters and setters with
 * no checks or conversion. The annotations mark roles only; reading them is left to other code.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.PrimaryKeyID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;
import com.chinamobile.ots.homebb.db.auto.annotation.Transient;

@TableName(name = "t_dns")
public class TDns {
	@ID(autoIncrement = true)
	private String id;
	/**
	 * time is the key field; it is a primitive long, so it can never be null and defaults to 0.
	 */
	@PrimaryKeyID
	private long time;
	@Transient
	private String additional;
	/**
	 * addressCounts is a double even though it holds a count; a value of 4 reads back as 4.0.
	 */
	private double addressCounts;
	private double duration;
	private double successRate;
	private double avgDelay;

	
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

	public double getAddressCounts() {
		return addressCounts;
	}

	public void setAddressCounts(double addressCounts) {
		this.addressCounts = addressCounts;
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double duration) {
		this.duration = duration;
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


	@Override
	public String toString() {
		// Each field is appended by concatenation, so a null additional prints "null";
		// addressCounts appears under the label addressCount, which a parser of this text must
		// expect.
		return "TSpeedTest [id=" + id + ", time=" + time + ", additional=" + additional + ", addressCount=" + addressCounts+ ", duration=" + duration
				+ ", successRate=" + successRate + ", avgDelay=" + avgDelay + "]";
	}
}
