/*
 * Bean that ReportDBSqliteDAO maps to table t_speedtest. Column names come straight from the field
 * names, and id, marked @ID(autoIncrement = true), is the auto-increment key.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;

/**
 * Row of t_speedtest: one speed test's KPIs.
 */
@TableName(name = "t_speedtest")
public class TSpeedTest {
	@ID(autoIncrement = true)
	private String id;
	private long time;
	private double duration;
	private double delay;
	/**
	 * Only setters exist; the DAO names its columns from the fields themselves, not from
	 * accessors.
	 */
	private double uploadSpeed;
	private double downloadSpeed;

	public void setTime(long time) {
		this.time = time;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public void setDelay(double delay) {
		this.delay = delay;
	}

	public void setUploadSpeed(double uploadSpeed) {
		this.uploadSpeed = uploadSpeed;
	}

	public void setDownloadSpeed(double downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}
}
