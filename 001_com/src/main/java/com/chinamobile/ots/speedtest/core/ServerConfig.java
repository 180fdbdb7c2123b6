/*
 * Fetches speed-test server settings and parses them. fetchConfig builds the URL through
 * AddressResolver. requestServer probes reachability for the current NetworkMode and, when the
 * probe passes, gives the URL and 10000L to a HandlerWorkingManager built around
 * ServerQueryWorker. The reply is then cached under the unresolved url, and parseServerList turns
 * a reply into ServerInfo entries.
 */
package com.chinamobile.ots.speedtest.core;

import android.content.Context;

import com.chinamobile.ots.util.common.NetworkUtil;
import com.evrerel.monitorlibrary.util.handler.HandlerWorkingManager;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig {
	private OTSSharedPreferencesUtil prefs = null;
	private Context context = null;

	public class ServerInfo {
		public String id;
		public String name;
		public String value;

		public ServerInfo() {
		}
	}

	public static ServerConfig getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * 单例模式ServerConfig实例的持有类
	 */
	private static class InstanceHolder {
		/**
		 * Created on the first getInstance call; JVM class initialization is thread-safe, so only
		 * this one instance exists.
		 */
		private static ServerConfig instance = new ServerConfig();
	}

	private ServerConfig() {
	}

	/**
	 * 发出请求并获取服务端的返回值
	 */
	public String fetchConfig(String url) {
		String respStr = "";
		try {
			respStr = requestServer(AddressResolver.buildUrl(context, url));
			// If saveCache throws, the reply already fetched is still returned, because respStr
			// was assigned first.
			saveCache(url, respStr);
		} catch (Exception e) {
			return respStr;
		}
		return respStr;
	}

	public List<ServerInfo> parseServerList(String response,
			String url) {
		ArrayList<ServerInfo> servers = new ArrayList<ServerInfo>();
		if (!response.equals("")) {
			try {
				final JSONObject jsonObject = new JSONObject(response);
				// Only the presence of an integer status is checked; a missing or non-integer
				// status throws, and the list returns empty.
				jsonObject.getInt("status");
				String message = jsonObject.getString("message");
				if (message.equals("成功")
						|| message.equalsIgnoreCase("success")) {
					JSONArray entries = jsonObject.getJSONObject("detail")
							.getJSONArray("speedtest");
					JSONObject entry = new JSONObject();
					// An entry missing id, name or value throws, and the entries read before it
					// are returned.
					for (int i = 0;; i++) {
						if (i >= entries.length()) {
							return servers;
						}
						ServerInfo info = new ServerInfo();
						entry = entries.getJSONObject(i);
						info.id = entry.getString("id");
						info.name = entry.getString("name");
						info.value = entry.getString("value");
						servers.add(info);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return servers;
	}

	private String requestServer(String urlStr) throws Exception {
		String respStr = "";
		// 判断是否能与服务器连接通
		boolean checkConnectSuccess = false;
		// Modes 0–2 probe loginCaseUrl and modes 3–4 probe serverIp and serverPort; any other mode
		// skips the probe, and the result is an empty string.
		switch (NetworkMode.mode) {
		case 0:
		case 1:
		case 2:
			checkConnectSuccess = NetworkUtil.isCouldConnectToServer(ServerUrls.loginCaseUrl, "{}");
			break;
		case 3:
		case 4:
			checkConnectSuccess = NetworkUtil.checkCTPConnectivity(ServerUrls.serverIp, ServerUrls.serverPort);
			break;
		default:
			break;
		}

		if (checkConnectSuccess) {
			HandlerWorkingManager handler = new HandlerWorkingManager(
					new ServerQueryWorker(this));
			respStr = (String) handler.workInNewThread(10000L, urlStr);
		}
		return respStr;
	}

	private OTSSharedPreferencesUtil getPrefs() {
		return this.prefs;
	}

	private synchronized void saveCache(String url,
			String response) {
		ServerConfig.getInstance().getPrefs()
				.setString(url, response);
	}

}
