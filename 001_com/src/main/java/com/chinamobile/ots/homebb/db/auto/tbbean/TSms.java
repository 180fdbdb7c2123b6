/*
 * Bean that ReportDBSqliteDAO maps to table t_sms. Each field is a column named after the field,
 * and the @ID(autoIncrement = true) id is the auto-increment key.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;

/**
 * Row of t_sms: one SMS case's KPIs.
 */
@TableName(name = "t_sms")
public class TSms {
	@ID(autoIncrement = true)
	private String id;
	private long time;
	/**
	 * target is a String; if it is left unset it stays null, while the doubles read 0.
	 */
	private String target;
	private double counts;
	private double successRate;
	private double avgDelay;

	public void setTime(long time) {
		this.time = time;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setCounts(double counts) {
		this.counts = counts;
	}

	public void setSuccessRate(double successRate) {
		this.successRate = successRate;
	}

	public void setAvgDelay(double avgDelay) {
		this.avgDelay = avgDelay;
	}
}
