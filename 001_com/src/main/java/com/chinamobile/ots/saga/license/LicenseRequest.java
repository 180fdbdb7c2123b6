/*
 * Carries the fields of one license-apply request and serialises them to a JSON string in
 * toString, which LicenseManager sends as the request parameters. Fields start as empty strings,
 * but the setters accept null.
 */
package com.chinamobile.ots.saga.license;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseRequest {

	// 所属部门
	private String dept = "";
	// 探针ID
	private String probeId = "";
	private String uid = "";
	// 描述信息
	private String description = "";
	// 项目编号
	private String code = "";
	// 地区信息
	private String districtInfo = "";
	// 组织名称
	private String orgName = "";
	// 设备串号
	private String imei = "";

	private String probever = "";

	private String proberev = "";

	public String getCode() {
		return code;
	}

	public String getDept() {
		return dept;
	}

	public String getDesctiption() {
		return description;
	}

	public String getDistrictInfo() {
		return districtInfo;
	}

	public String getImei() {
		return imei;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getProbeid() {
		return probeId;
	}

	public String getProberev() {
		return proberev;
	}

	public String getProbever() {
		return probever;
	}

	public String getUid() {
		return uid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public void setDesctiption(String description) {
		this.description = description;
	}

	public void setDistrictInfo(String districtInfo) {
		this.districtInfo = districtInfo;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setProbeid(String probeid) {
		this.probeId = probeid;
	}

	public void setProberev(String proberev) {
		this.proberev = proberev;
	}

	public void setProbever(String probever) {
		this.probever = probever;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public final String toString() {
		// code, dist and atrb turn null into ""; the other keys are put as they are, and org.json
		// drops a key whose value is null.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", code == null ? "" : code);
			jsonObject.put("dist", districtInfo == null ? "" : districtInfo);
			jsonObject.put("atrb", dept == null ? "" : dept);
			// The descrip text joins three fields with "||"; a null field appears as the text
			// "null".
			jsonObject.put("descrip", description + "||" + orgName + "||"
					+ code);
			jsonObject.put("probeid", probeId);
			jsonObject.put("probever", this.getProbever());
			jsonObject.put("proberev", this.getProberev());
			jsonObject.put("uid", uid);
			// The IMEI is sent under the key unikey with a fixed prefix: 123 becomes
			// phone_imei_123, and null becomes phone_imei_null.
			String unikey = "phone_imei_" + this.getImei();
			jsonObject.put("unikey", unikey);
		} catch (JSONException e) {
			// A JSON error is only printed, and the keys added before it are still returned.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
