/*
 * Sends a message to OTSLog at error level with a fixed prefix.
 */
package com.chinamobile.ots.saga.upload.utils;

import com.chinamobile.ots.util.jlog.OTSLog;

public class LogUtil {
	
	public static void log(String message) {
		OTSLog.e("", "111--" + message);
	}
}
