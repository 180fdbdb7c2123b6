/*
 * Builds a request URL by appending path to baseUrl[1], which is ApiUrls.serverInfoUrl; when
 * NetworkMode.mode is 4 it returns an empty string instead.
 */
package com.chinamobile.ots.speedtest.core;

import android.content.Context;

public class AddressResolver {
	public static String buildUrl(Context context, String path) {
		StringBuilder url = new StringBuilder();
		switch (NetworkMode.mode) {
		case 4:
			break;
		default:
			url.append(baseUrl[1]).append(path);
			break;
		}
		return url.toString();
	}

	private static String[] baseUrl = new String[] {
			ServerUrls.ApiUrls.serverInfoUrl, ServerUrls.ApiUrls.serverInfoUrl };

}
