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
	private String time;
	private String duration;
	private String type;
	private String staynetwork;
	private String trafficnetwork;
	private double uplink;
	private double downlink;
	private String gpscoordinate;
	private long storge;
	private String successrate;
	private int recordtype;
	private String appid;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStaynetwork() {
		return staynetwork;
	}

	public void setStaynetwork(String staynetwork) {
		this.staynetwork = staynetwork;
	}

	public String getTrafficnetwork() {
		return trafficnetwork;
	}

	public void setTrafficnetwork(String trafficnetwork) {
		this.trafficnetwork = trafficnetwork;
	}

	public double getUplink() {
		return uplink;
	}

	public void setUplink(double uplink) {
		this.uplink = uplink;
	}

	public double getDownlink() {
		return downlink;
	}

	public void setDownlink(double downlink) {
		this.downlink = downlink;
	}

	public String getGpscoordinate() {
		return gpscoordinate;
	}

	public void setGpscoordinate(String gpscoordinate) {
		this.gpscoordinate = gpscoordinate;
	}

	public long getStorge() {
		return storge;
	}

	public void setStorge(long storge) {
		this.storge = storge;
	}

	public String getSuccessrate() {
		return successrate;
	}

	public void setSuccessrate(String successrate) {
		this.successrate = successrate;
	}

	public int getRecordtype() {
		return recordtype;
	}

	public void setRecordtype(int recordtype) {
		this.recordtype = recordtype;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
}
