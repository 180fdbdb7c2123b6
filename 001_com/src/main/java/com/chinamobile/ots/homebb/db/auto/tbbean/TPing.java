/*
 * Stores one ping test result for the "t_ping" table: an id, a long time key, a transient
 * additional string and four double metrics. Each value is reached through a getter and setter
 * that store it as given. The annotations name the table and mark the fields' roles for whatever
 * reads them.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.PrimaryKeyID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;
import com.chinamobile.ots.homebb.db.auto.annotation.Transient;

@TableName(name = "t_ping")
public class TPing {
	@ID(autoIncrement = true)
	private String id;
	/**
	 * time is the key; as a primitive long it starts at 0 rather than null.
	 */
	@PrimaryKeyID
	private long time;
	@Transient
	private String additional;
	private double addressCounts;
	/**
	 * testCounts is a double, so 10 reads back as 10.0.
	 */
	private double testCounts;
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

	public double getTestCounts() {
		return testCounts;
	}

	public void setTestCounts(double testCounts) {
		this.testCounts = testCounts;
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
		// Note the labels: addressCounts prints as addressCount and testCounts prints as testTime,
		// e.g. testCounts 5 gives "testTime=5.0".
		return "TSpeedTest [id=" + id + ", time=" + time + ", additional=" + additional + ", addressCount=" + addressCounts+ ", testTime=" + testCounts
				+ ", successRate=" + successRate + ", avgDelay=" + avgDelay + "]";
	}
}
