/*
 * Static checks on web view URLs, plus access to the current test link stored in
 * VideoTestSettings.
 */
package com.chinamobile.ots.videotest.unopoui;

import com.chinamobile.ots.videotest.data.VideoTestSettings;

/**
 * webview的变化的处理类
 */
public class UnPopUtil {
	
	/**
	 * A substring test, so any URL that holds the request path name matches; a null url throws.
	 */
	public static boolean isVideoRequestURL(String url) {
		return url.contains("getCtpHTTPUrl");
	}

	public static String getUrl() {

		return VideoTestSettings.currentURL;
	}

	/**
	 * Returns 0 when the URL contains "qq", ".le.com" or "cctv", else 1.
	 */
	public static int isAutoPlayUrl(String favoriteSitesURL) {
		if (favoriteSitesURL.contains("qq") || favoriteSitesURL.contains(".le.com") || favoriteSitesURL.contains("cctv"))
			return 0;
		else
			return 1;
	}

}
