/*
 * Static checks on character sequences for null, empty, and non-empty equality.
 */
package com.evrerel.signal.parse;

public final class StringUtils {

	public static boolean isNullOrEmpty(CharSequence str) {
		return (str == null) || isEmpty(str);
	}

	public static boolean isEmpty(CharSequence str) {
		return (str.length() == 0);
	}

	/**
	 * False when either side is null or empty, even if both match.
	 */
	public static boolean isEqualNonEmpty(CharSequence str0, CharSequence str1) {
		return !isNullOrEmpty(str0) && !isNullOrEmpty(str1) && str0.equals(str1);
	}
}
