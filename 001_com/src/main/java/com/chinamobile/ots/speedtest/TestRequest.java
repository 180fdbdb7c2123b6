/*
 * Carries a test id and a list of commands. BaseTestThread.sendCommand puts the id in the URL and
 * the toJson() array in the body. Each command becomes {"cmd", "param"}, where param is empty when
 * the command has none. Otherwise param holds "type" and one {"cfg": value} object per config key.
 * For example, a single stop command gives [{"cmd":"stop","param":{}}].
 */
package com.chinamobile.ots.speedtest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestRequest {
	private String id;
	private List<TestCommand> commands;

	public TestRequest() {
		commands = new ArrayList<TestCommand>();
	}

	public String toJson() {
		JSONArray json = new JSONArray();
		try {
			for (TestCommand cmd : commands) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("cmd", cmd.getCmd());
				JSONObject p = new JSONObject();
				if (cmd.getParam() != null) {
					p.put("type", cmd.getParam().getType());
					// A command whose param is set needs a non-null config map, or this loop
					// throws NullPointerException.
					for (String key : cmd.getParam().getConfigs().keySet()) {
						JSONObject cfg = new JSONObject();
						cfg.put("cfg", cmd.getParam().getConfigs().get(key));
						p.put(key, cfg);
					}
				}
				jsonObj.put("param", p);
				json.put(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println(json.toString());
		return json.toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<TestCommand> getCommands() {
		return commands;
	}
}
