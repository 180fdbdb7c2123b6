/*
 * Turns byte counts into text: two helpers hand off to Android's locale-aware Formatter, and two
 * divide by powers of 1024 and print two decimals followed by the unit.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.text.format.Formatter;

import java.text.DecimalFormat;

public class FileSizeFormatter {

	enum FileSizeUnit {
		B_UNIT("B"),
		KB_UNIT("KB"),
		MB_UNIT("MB");
		private String unit;
		FileSizeUnit(String unit) {
			this.unit = unit;
		}
	}
	/**
	 * Divides by 1, 1024 or 1048576 and formats with the pattern, whose decimal separator follows
	 * the default locale; getKBSize(1536) gives 1.5, printed "1.50KB".
	 */
	private static String formatWithUnit(long byteCount, FileSizeUnit fileSizeUnit, String pattern) {
		int unit = 0;
		switch (fileSizeUnit) {
		case B_UNIT:
			unit = 1;
			break;
		case KB_UNIT:
			unit = 1024;
			break;
		case MB_UNIT:
			unit = 1024 * 1024;
			break;
		default:
			break;
		}
		
		double size = (double) byteCount / unit;
		DecimalFormat df = new DecimalFormat(pattern);
		
		StringBuilder sb = new StringBuilder();
		sb.append(df.format(size)).append(fileSizeUnit.unit);
		
		return sb.toString();
	}
	
	public static String formatFileSize(Context context, long fileSize) {
		return Formatter.formatFileSize(context, fileSize);
	}
	
	public static String formatShortFileSize(Context context, long fileSize) {
		return Formatter.formatShortFileSize(context, fileSize);
	}
	
	public static String getKBSize(long byteCount) {
		return formatWithUnit(byteCount, FileSizeUnit.KB_UNIT, "0.00");
	}
	
	/**
	 * For example, 524288 bytes is 0.5 MB, printed "0.50MB".
	 */
	public static String getMBSize(long byteCount) {
		return formatWithUnit(byteCount, FileSizeUnit.MB_UNIT, "0.00");
	}
}
