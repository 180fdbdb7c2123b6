/*
 * Strips unit suffixes and maps N/A or UNKNOWN to -- in display strings.
 */
package com.evrerel.ots.plugin.dns.utils;

/**
 * 字符串处理类<br/>
 */
public class StringUtil {

    public static String na_Unknown2Line(String str) {
         return str.replace("N/A","--").replace("UNKNOWN","--");
    }

    public static String removeDbm(String str) {
        return str.replace("dBm", "");
    }

    public static String removeMbps(String str) {
        return str.replace("Mbps", "");
    }

    /**
     * Call removeDbm first, since this method would turn dBm into m.
     */
    public static String removeDb(String str) {
        return str.replace("dB", "");
    }
}
