/*
 * Stores one video test result for the "t_video" table: an id, a long time key, a transient
 * additional string and four double metrics about load and buffering. Each metric has a getter and
 * setter that copy the value unchanged. The annotations mark the id, key and transient fields for
 * whatever code reads them.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.PrimaryKeyID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;
import com.chinamobile.ots.homebb.db.auto.annotation.Transient;

@TableName(name = "t_video")
public class TVideo {
	@ID(autoIncrement = true)
	private String id;
	/**
	 * The key is time; it starts at 0 until setTime is called.
	 */
	@PrimaryKeyID
	private long time;
	@Transient
	private String additional;

	private double loadDelay;
	/**
	 * bufferCounts is a double, so a count of 2 reads back as 2.0.
	 */
	private double bufferCounts;
	private double firstBufferTime;
	private double totalBufferTime;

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

	public double getLoadDelay() {
		return loadDelay;
	}

	public void setLoadDelay(double loadDelay) {
		this.loadDelay = loadDelay;
	}

	public double getBufferCounts() {
		return bufferCounts;
	}

	public void setBufferCounts(double bufferCounts) {
		this.bufferCounts = bufferCounts;
	}

	public double getFirstBufferTime() {
		return firstBufferTime;
	}

	public void setFirstBufferTime(double firstBufferTime) {
		this.firstBufferTime = firstBufferTime;
	}

	public double getTotalBufferTime() {
		return totalBufferTime;
	}

	public void setTotalBufferTime(double totalBufferTime) {
		this.totalBufferTime = totalBufferTime;
	}

	@Override
	public String toString() {
		// Appends each field by concatenation, e.g. loadDelay 1.5 with the rest unset gives "...
		// loadDelay=1.5, bufferCounts=0.0 ...".
		return "TWebBrower [id=" + id + ", time=" + time + ", additional=" + additional + ", loadDelay=" + loadDelay + ", bufferCounts=" + bufferCounts + ", firstBufferTime="
				+ firstBufferTime + ", totalBufferTime=" + totalBufferTime + "]";
	}
}
