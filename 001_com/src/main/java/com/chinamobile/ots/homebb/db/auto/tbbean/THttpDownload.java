/*
 * Bean that ReportDBSqliteDAO maps to table t_httpdownload. Its fields become columns by their own
 * names, and id, with @ID(autoIncrement = true), is the auto-increment key.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;

/**
 * Row of t_httpdownload: one HTTP download case's KPIs.
 */
@TableName(name = "t_httpdownload")
public class THttpDownload {
	/**
	 * id has no setter; the DAO treats it as the auto-increment key.
	 */
	@ID(autoIncrement = true)
	private String id;
	private long time;
	private double fileSize;
	private double delay;
	private double duration;
	private double avgSpeed;

	public void setTime(long time) {
		this.time = time;
	}

	public void setFileSize(double fileSize) {
		this.fileSize = fileSize;
	}

	public void setDelay(double delay) {
		this.delay = delay;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}
}
