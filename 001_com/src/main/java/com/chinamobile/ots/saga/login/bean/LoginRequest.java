/*
 * Holds the identity fields sent at login and serializes them as a JSON object, which toString
 * returns. Every field starts as an empty string, and LoginManager fills them from LoginProxy
 * before sending.
 */
package com.chinamobile.ots.saga.login.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class LoginRequest implements Serializable {
	// 用户名
	private String uid = "";
	// 探针id
	private String probeid = "";
	// 公司id
	private String orgid = "";
	// 序列号
	private String licenseId = "";
	// 识别安装包
	private String hav = "";
	// 渠道
	private String channel = "";

	public String getChannel() {
		return channel;
	}

	public String getHav() {
		return hav;
	}


	public String getLicenseId() {
		return licenseId;
	}

	public String getOrgid() {
		return orgid;
	}

	public String getProbeid() {
		return probeid;
	}

	public String getUid() {
		return uid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setHav(String hav) {
		this.hav = hav;
	}

	public void setLicenseId(String licenseId) {
		this.licenseId = licenseId;

	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public void setProbeid(String probeid) {
		this.probeid = probeid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public final String toString() {
		return toJson();
	}

	private String toJson() {
		JSONObject jsonObj = new JSONObject();

		// If a put throws, the exception is swallowed and the returned JSON holds only the keys
		// put before it.
		try {
			// A null uid is sent as the literal "uid_null", while every other null field becomes
			// an empty string; licenseId is written under the key "licid".
			jsonObj.put("uid", getUid() == null ? "uid_null" : getUid());
			jsonObj.put("probeid", getProbeid() == null ? "" : getProbeid());
			jsonObj.put("orgid", getOrgid() == null ? "" : getOrgid());
			jsonObj.put("licid", getLicenseId() == null ? "" : getLicenseId());
			jsonObj.put("hav", getHav() == null ? "" : getHav());
			jsonObj.put("channel", getChannel() == null ? "" : getChannel());
		} catch (Exception e) {
		}
		return jsonObj.toString();
	}

}
