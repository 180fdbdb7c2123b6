/*
 * Builds the JSON body of a port request: an object with "expire" and a one-element "ports" array
 * describing the PortSpec given through setPort. The PortSpec's device model, IMEI and test type
 * are nested under "info".
 */
package com.chinamobile.ots.speedtest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortRequest {
	private String expire;
	private PortSpec port;
	public void setExpire(String expire){
		this.expire = expire;
	}
	/**
	 * setPort() must have been called first; otherwise the null port throws NullPointerException,
	 * which the catch below does not cover.
	 */
	public String toJson(){
		JSONObject json = new JSONObject();
		try {
			json.put("expire", expire);
			JSONArray array = new JSONArray();
			JSONObject port = new JSONObject();
			port.put("name", this.port.getName());
			port.put("driver", this.port.getDriver());
			port.put("capability", this.port.getCapability());
			port.put("start", this.port.getStartTime());
			JSONObject info = new JSONObject();
			info.put("deviceModel", this.port.getDeviceModel());
			info.put("deviceIMEI", this.port.getDeviceImei());
			info.put("testType", this.port.getTestType());
			port.put("info", info);
			array.put(port);
			json.put("ports", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("ApplyForPortRequest-->"+json.toString());
		return json.toString();
	}
	public void setPort(PortSpec port) {
		this.port = port;
	}
}
