/*
 * Holds an expiry time and one PortObject, and serializes them into a JSON request. The output has
 * an "expire" key and a one-element "ports" array, with the port's device fields nested under
 * "info".
 */
package com.chinamobile.ots.homebb.domain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForPortRequest {
	private String expireTime;
	private PortObject port;

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * port must be set first; a null port throws NullPointerException, which the JSONException
	 * handler does not catch. org.json removes a key when put is given null, so null fields are
	 * left out.
	 */
	public String getString() {
		JSONObject json = new JSONObject();
		try {
			json.put("expire", expireTime);
			JSONArray ports = new JSONArray();
			JSONObject json1 = new JSONObject();
			json1.put("name", port.getName());
			json1.put("driver", port.getDriver());
			json1.put("capability", port.getCapability());
			json1.put("start", port.getStart());
			JSONObject json2 = new JSONObject();
			json2.put("deviceModel", port.getDeviceModel());
			json2.put("deviceIMEI", port.getDeviceIMEI());
			json2.put("testType", port.getTestType());

			json1.put("info", json2);

			ports.put(json1);
			json.put("ports", ports);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Prints the whole request to standard output on every call.
		System.out.println("ApplyForPortRequest-->" + json.toString());
		return json.toString();
	}

	public PortObject getPort() {
		return port;
	}

	public void setPort(PortObject port) {
		this.port = port;
	}

}
