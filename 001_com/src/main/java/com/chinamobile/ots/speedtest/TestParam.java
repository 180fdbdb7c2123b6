/*
 * Holds a parameter type and a map of config entries; TestRequest writes each entry as {"cfg":
 * value} under its key.
 */
package com.chinamobile.ots.speedtest;

import java.util.Map;

public class TestParam {
	private String type;
	private Map<String, String> configs;

	public Map<String, String> getConfigs() {
		return configs;
	}

	public String getType() {
		return type;
	}
	
}
