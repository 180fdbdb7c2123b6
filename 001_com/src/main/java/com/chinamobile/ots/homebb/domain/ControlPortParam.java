/*
 * Holds a type string and a map of configuration key/value pairs. The map is created once with no
 * setter, so callers fill it through getCfgMap.
 */
package com.chinamobile.ots.homebb.domain;

import java.util.HashMap;
import java.util.Map;

public class ControlPortParam {
	private Map<String, String> cfgMap = new HashMap<String, String>();
	private String type;

	public Map<String, String> getCfgMap() {
		return cfgMap;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	
}
