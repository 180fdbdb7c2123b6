/*
 * Static logging front end: when IOTSLoggerConf.DEBUG is set, each call writes to logcat (or
 * System.out for out), then passes the level letter, the prefixed tag and the message to every
 * registered IOTSLogger; with DEBUG off nothing is written anywhere.
 */
package com.chinamobile.ots.util.jlog;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OTSLog {

    private static String wgwString = "";

    /**
     * Copy-on-write, so toLoggers iterates a snapshot and a sink added or removed during sending
     * causes no ConcurrentModificationException.
     */
    private static final List<IOTSLogger> loggers = new CopyOnWriteArrayList<IOTSLogger>();

    public static void addOTSLogger(IOTSLogger logger) {
        // Null and already registered sinks (by equals) are ignored, so each sink gets a line
        // once.
        if (logger != null && !loggers.contains(logger)) {
            loggers.add(logger);
        }
    }

    public static void removeOTSLogger(IOTSLogger logger) {
        loggers.remove(logger);
    }

    public static void e(String tag, String msg) {
        if (IOTSLoggerConf.DEBUG) {
            Log.e(wgwString + tag, msg);
            toLoggers("E", tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (IOTSLoggerConf.DEBUG) {
            Log.d(wgwString + tag, msg);
            toLoggers("D", tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (IOTSLoggerConf.DEBUG) {
            Log.i(wgwString + tag, msg);
            toLoggers("I", tag, msg);
        }
    }

    public static void out(String msg) {
        if (IOTSLoggerConf.DEBUG) {
            System.out.println(wgwString + msg);
            toLoggers("O", "", msg);
        }
    }

    private static void toLoggers(String level, String tag, String msg) {
        for (IOTSLogger logger : loggers) {
            logger.log(level, wgwString + tag, msg);
        }
    }
}
