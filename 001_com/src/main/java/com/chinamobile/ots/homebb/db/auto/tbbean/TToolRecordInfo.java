/*
 * Bean that ReportDBSqliteDAO maps to table t_toolrecordinfo. Columns take the field names, and
 * id, with @ID(autoIncrement = true), is the auto-increment key.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;

/**
 * Row of t_toolrecordinfo: one finished case with its main KPI values and report path.
 */
@TableName(name = "t_toolrecordinfo")
public class TToolRecordInfo {
	@ID(autoIncrement = true)
	private String id;
	private long time;
	private String type;
	private String network;
	/**
	 * kpi and p1 to p4 are primitive doubles, so any value not set reads as 0 rather than null.
	 */
	private double kpi;
	private double p1;
	private double p2;
	private double p3;
	private double p4;
	private String reportPath;
	private String appid;

	public void setTime(long time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setKpi(double kpi) {
		this.kpi = kpi;
	}

	public void setP1(double p1) {
		this.p1 = p1;
	}

	public void setP2(double p2) {
		this.p2 = p2;
	}

	public void setP3(double p3) {
		this.p3 = p3;
	}

	public void setP4(double p4) {
		this.p4 = p4;
	}

	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
}
