package com.chinamobile.ots.util.common.support;

import android.text.TextUtils;

/**
 * 用户添加双引号
 */
public class EnginReportStringUtil {
	
    /**
     * 给字符串加双引号
     * @param string 原字符串
     */
	public static String addQuotes(String string) {
		// A value without quotes skips the escape; an embedded quote is doubled, so a"b becomes
		// "a""b" as in CSV quoting.
		if (string.contains("\"")) {
			string = string.replaceAll("\"", "\"\"");
		}
		string = "\"" + string + "\"";
		return string;
	}
	
	/**
	 * 把单行的N/AUNKNOWN replace成 --
	 */
	public static String na_Unknown2Line(String str){
		
		// Null, empty and the literal text "null" in any case all map to the placeholder.
		if(null == str){
			return "--";  
		}else if (TextUtils.isEmpty(str)){
			return "--";  
		}else if (str.equalsIgnoreCase("null")) {
			return "--";  
		}
		
		// Replacement is case-sensitive and works on substrings, so "N/A/UNKNOWN" becomes "--/--".
		str = str.replace("N/A", "--");
		str = str.replace("UNKNOWN", "--");
			
		return str;
	}

	/**
	 * An empty value (null, "" or the text "null") becomes "N/A"; any other value is kept.
	 */
	public static String verifyToNa(String str) {
		if (TextUtils.isEmpty(str) || str.equalsIgnoreCase("null")) {
			return "N/A";
		}
		return str;
	}
}
