package com.chinamobile.ots.speedtest.core;

import android.content.Context;

public class AddressResolver {
	/**
	 * Mode 4 returns an empty string. Every other mode prefixes the server-info url.
	 */
	public static String buildUrl(Context context, String paramString) {
		StringBuilder localStringBuilder = new StringBuilder();
		switch (NetworkMode.mode) {
		case 4:
			break;
		default:
			localStringBuilder.append(baseUrl[1]).append(paramString);
			break;
		}
		return localStringBuilder.toString();
	}

	/**
	 * Both entries are the same url.
	 */
	private static String[] baseUrl = new String[] {
			ServerUrls.ApiUrls.serverInfoUrl, ServerUrls.ApiUrls.serverInfoUrl };

}
