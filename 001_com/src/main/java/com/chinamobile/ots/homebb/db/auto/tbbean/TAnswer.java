/*
 * Bean that ReportDBSqliteDAO maps to table t_answer. Every non-static field becomes a column
 * under its own name, and id, marked @ID(autoIncrement = true), is the auto-increment key.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;

/**
 * Row of t_answer: one call-answer case's KPIs.
 */
@TableName(name = "t_answer")
public class TAnswer {
	@ID(autoIncrement = true)
	private String id;
	/**
	 * Numeric fields are primitives, so a value never set reads as 0, not null.
	 */
	private long time;
	private double duration;
	private String testState;
	private double successRate;
	private double counts;

	public void setTime(long time) {
		this.time = time;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public void setTestState(String testState) {
		this.testState = testState;
	}

	public void setSuccessRate(double successRate) {
		this.successRate = successRate;
	}

	public void setCounts(double counts) {
		this.counts = counts;
	}
}
