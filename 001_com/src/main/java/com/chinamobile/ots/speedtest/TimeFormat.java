/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone, with a new
 * formatter per call.
 */
package com.chinamobile.ots.speedtest;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期对象
 */
public class TimeFormat {
	// 时间格式转换
	public static String formatTime(long l) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(l);
		return format.format(date);
	}
}
