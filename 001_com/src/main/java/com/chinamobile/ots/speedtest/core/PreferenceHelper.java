/*
 * Reads a boolean from a SharedPreferences file cached in a static field; the file named on the
 * first call stays cached, so later calls with another prefsName still read that first file.
 */
package com.chinamobile.ots.speedtest.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	private static SharedPreferences sharedPrefs = null;
	private static SharedPreferences.Editor prefsEditor = null;
 
	private static SharedPreferences getPrefs(Context context, String prefsName) {
		if (sharedPrefs == null) {
			sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return sharedPrefs;
	}
	
	public static Boolean getBoolean3(Context context,String prefsName, String key, Boolean defValue) {   
       return getPrefs(context, prefsName).getBoolean(key, defValue);
    }  

}
