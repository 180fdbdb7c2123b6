package com.chinamobile.ots.util.jcommon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps used in file names, folder names, reports and logs.
 */
public class DateFormater {

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat on every call because the class is not thread-safe. Locale.US
        // keeps the digits ASCII, and the device time zone applies.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** File name stamp, e.g. 20260314093005. */
    public static String format4(long time) {
        return format("yyyyMMddHHmmss", time);
    }

    /** Folder stamp, e.g. 20260314. */
    public static String format5(long time) {
        return format("yyyyMMdd", time);
    }

    /** Report time, e.g. 2026-03-14 09:30:05. */
    public static String format7(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** Log and record time with milliseconds, e.g. 2026-03-14 09:30:05:123. */
    public static String format11(long time) {
        return format("yyyy-MM-dd HH:mm:ss:SSS", time);
    }
}
