/*
 * Formats timestamps as strings for display and file names, and checks whether two instants fall
 * on adjacent seconds. The three patterns held in static fields are built once and reused by every
 * call; the remaining methods build a new formatter on each call.
 */
package com.chinamobile.ots.videotest.util;

import android.annotation.SuppressLint;

import com.chinamobile.ots.util.jlog.OTSLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimesUtil {

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat formatFile = new SimpleDateFormat(
            "yyyy_MM_dd_HH_mm_ss_sss");
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat formatshort = new SimpleDateFormat(
            "MM-dd HH:mm");

    public static String getFormatData() {
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Formats a millisecond epoch time as yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    public static String getFormatDataMS(long time) {
        return format.format(new Date(time));
    }

    public static String getFormatDataMSShort(long time) {
        return formatshort.format(new Date(time));
    }

    public static String getForamtFileDate() {
        return formatFile.format(new Date(System.currentTimeMillis()));
    }

    public static String getForamtTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(System.currentTimeMillis());
    }

    /**
     * The argument is formatted as an instant, not as a duration. For example, 125000 gives
     * "02:05" in a zone with a whole-hour offset, and longer spans lose their hours.
     */
    public static String getFormatTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        return formatter.format(time);
    }

    /**
     * Compares only the seconds fields of the two instants. A difference of 1, or of 59 when the
     * minute wraps (59 then 00), counts as adjacent. For example, seconds 10 and 11 give true,
     * while 10 and 12, or equal seconds, give false. A parse failure also gives false.
     */
    public static boolean isPerSecond(long startTime, long endTime) {
        boolean isSecond = true;
        String preString;
        String curString;
        SimpleDateFormat formatter = new SimpleDateFormat("ss");
        preString = formatter.format(startTime);
        curString = formatter.format(endTime);
        try {
            int preSecond = Integer.parseInt(preString);

            int curSecond = Integer.parseInt(curString);

            OTSLog.d("isPerSecond", "preString:" + preString
                    + "curString:" + curString);

            if (Math.abs(curSecond - preSecond) % 58 == 1) {

                isSecond = true;
            } else {
                isSecond = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            OTSLog.d("isPerSecond", "exception preString:" + preString
                    + "curString:" + curString);
            isSecond = false;
        }

        return isSecond;
    }
}
