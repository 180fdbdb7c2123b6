/*
 * Shares one WebViewEventData, a result string and an optional list of URLs through static fields.
 */
package com.chinamobile.ots.videotest.data;

import java.util.ArrayList;

public class WebViewResultData {
	
	public static WebViewEventData data = new WebViewEventData();
	
	public static String result = new String();
	@Deprecated
	private static ArrayList<String> weburlList = null;

	public static ArrayList<String> getWeburlList() {
		return weburlList;
	}

	public static void setWeburlMap(ArrayList<String> weburlList) {
		WebViewResultData.weburlList = weburlList;
	}

	public static void addUrl(String url) {
		// The URL list stays null until setWeburlMap is called; until then, adding and removing do
		// nothing.
		if (weburlList!=null) {
			weburlList.add(url);
		}	
	}

	public static void removeUrl(int index) {
		if (weburlList!=null) {
			weburlList.remove(index);
		}
	}

	
}
