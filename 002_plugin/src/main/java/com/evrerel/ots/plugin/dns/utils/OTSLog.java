/*
 * Wraps android.util.Log and System.out so that every call prints only while isDebug is true, with
 * wgwString prefixed to the tag or message.
 */
package com.evrerel.ots.plugin.dns.utils;

import android.util.Log;

public class OTSLog {

    private static String wgwString = "";
    /**
     * Defaults to false, silencing every method here.
     */
    public static boolean isDebug = false;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(wgwString + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(wgwString + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(wgwString + tag, msg);
        }
    }

    public static void out(String msg) {
        if (isDebug) {
            System.out.println(wgwString + msg);
        }
    }
}
