package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;

/**
 * Row of t_email: one e-mail case's KPIs.
 */
@TableName(name = "t_email")
public class TEmail {
	@ID(autoIncrement = true)
	private String id;
	private long time;
	private String sendAddress;
	private double mailSize;
	private double successRate;
	private double avgSpeed;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getSendAddress() {
		return sendAddress;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public double getMailSize() {
		return mailSize;
	}

	public void setMailSize(double mailSize) {
		this.mailSize = mailSize;
	}

	public double getSuccessRate() {
		return successRate;
	}

	public void setSuccessRate(double successRate) {
		this.successRate = successRate;
	}

	public double getAvgSpeed() {
		return avgSpeed;
	}

	public void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}
}
