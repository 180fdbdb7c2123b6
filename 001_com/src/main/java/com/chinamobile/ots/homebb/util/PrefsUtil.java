/*
 * Reads and writes single values in one private SharedPreferences file named config. Each setter
 * commits synchronously and returns whether the commit succeeded.
 */
package com.chinamobile.ots.homebb.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil{
	private static String PREFS_NAME="config";
	public static SharedPreferences getPrefs(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings;
    }
	
	/**
	 * The Boolean value is unboxed by putBoolean, so it must not be null; the same holds for the
	 * default value in getBoolean2.
	 */
	public static boolean putBoolean(Context context,String key,Boolean value){
		SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        return editor.commit();
	}
	
	public static boolean putInt(Context context,String key,int value){
		SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, value);
        return editor.commit();
	}
	
	public static boolean putString(Context context,String key,String value){
		SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        return editor.commit();
	}
	
	/**
	 * Delegates to getString2; both return defaultValue when the key is absent.
	 */
	public static String getString(Context context,String key,String defaultValue){
		return getString2(context, key, defaultValue);
	}
	
	public static String getString2(Context context,String key,String defaultValue){
		return getPrefs(context).getString(key, defaultValue);
	}
	
	public static int getInt2(Context context,String key,int defaultValue){
		return getPrefs(context).getInt(key, defaultValue);
	}
	
	public static boolean getBoolean2(Context context,String key,Boolean defaultValue){
		return getPrefs(context).getBoolean(key, defaultValue);
	}
	
}
