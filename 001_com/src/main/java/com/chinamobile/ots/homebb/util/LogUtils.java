/*
 * Thin wrapper over android.util.Log that adds TAG_PREFIX to every tag and drops all error, debug
 * and info messages while the public enabled flag is false.
 */
package com.chinamobile.ots.homebb.util;

import android.util.Log;

public class LogUtils {

    private static String TAG_PREFIX = "";

    public static boolean enabled = true;

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(TAG_PREFIX + tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(TAG_PREFIX + tag, msg);
        }
    }
    
    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(TAG_PREFIX + tag, msg);
        }
    }
}
