/*
 * Bean that ReportDBSqliteDAO maps to table t_taskrecordinfo. Each non-static field is a column
 * named after the field, since none carries @Column, and id with @ID(autoIncrement = true) is the
 * auto-increment key. Unlike the KPI beans, it mixes text, double, long and int fields.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;

/**
 * Row of t_taskrecordinfo: one user action with its duration, traffic and network.
 */
@TableName(name = "t_taskrecordinfo")
public class TTaskRecordInfo {
	@ID(autoIncrement = true)
	private String id;
	/**
	 * time, duration and successrate are Strings here, so they are stored exactly as the caller
	 * formats them; nothing parses or checks them.
	 */
	private String time;
	private String duration;
	private String type;
	private String staynetwork;
	private String trafficnetwork;
	private double uplink;
	private double downlink;
	private String gpscoordinate;
	/**
	 * The field name is the column name, so renaming storge or any other field renames its column,
	 * and rows in an existing table would no longer match.
	 */
	private long storge;
	private String successrate;
	private int recordtype;
	private String appid;

	public void setTime(String time) {
		this.time = time;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStaynetwork(String staynetwork) {
		this.staynetwork = staynetwork;
	}

	public void setTrafficnetwork(String trafficnetwork) {
		this.trafficnetwork = trafficnetwork;
	}

	public void setUplink(double uplink) {
		this.uplink = uplink;
	}

	public void setDownlink(double downlink) {
		this.downlink = downlink;
	}

	public void setGpscoordinate(String gpscoordinate) {
		this.gpscoordinate = gpscoordinate;
	}

	public void setStorge(long storge) {
		this.storge = storge;
	}

	public void setSuccessrate(String successrate) {
		this.successrate = successrate;
	}

	public void setRecordtype(int recordtype) {
		this.recordtype = recordtype;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
}
