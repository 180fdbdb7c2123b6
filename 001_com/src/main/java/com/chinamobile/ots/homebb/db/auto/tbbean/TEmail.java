/*
 * Bean that ReportDBSqliteDAO maps to table t_email. Each non-static field is a column named after
 * the field, and id carries @ID(autoIncrement = true), which makes it the auto-increment key.
 */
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
	/**
	 * The only text column besides id; a sendAddress never set stays null, while the doubles read
	 * 0.
	 */
	private String sendAddress;
	private double mailSize;
	private double successRate;
	private double avgSpeed;

	public void setTime(long time) {
		this.time = time;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public void setMailSize(double mailSize) {
		this.mailSize = mailSize;
	}

	public void setSuccessRate(double successRate) {
		this.successRate = successRate;
	}

	public void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}
}
