/*
 * Null-aware checks on character sequences for emptiness, whitespace and equality.
 */
package com.chinamobile.ots.util.signalInfo.util;

/**
 * 字符串 公共类
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * str must not be null.
     */
    public static boolean isEmpty(CharSequence str) {
        return str.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return str == null || isEmpty(str);
    }

    /**
     * True for null, an empty sequence, or one made only of whitespace such as "  \t".
     */
    public static boolean isNullOrWhiteSpace(CharSequence str) {
        if (str != null) {
            for (int i = 0; i < str.length(); ++i) {
                if (!Character.isWhitespace(str.charAt(i)))
                    return false;
            }
        }
        return true;
    }

    /**
     * False whenever either side is null or empty, so two empty strings are not equal here;
     * equality uses str1's own equals.
     */
    public static boolean safeEquals(CharSequence str1, CharSequence str2) {
        return !isNullOrEmpty(str1) && !isNullOrEmpty(str2) && str1.equals(str2);
    }
}
