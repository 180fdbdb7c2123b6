package com.chinamobile.ots.homebb.util;

import java.text.SimpleDateFormat;

/**
 * Each call builds a new SimpleDateFormat in the default time zone and locale. Because none is
 * shared, the methods can be called from any thread.
 */
public class TimeFormatter {
	/**
     * 格式化时间
     * @param formatStr 时间格式
     * @param time
     * @return 格式化后的时间
     */
    public static String format2(String formatStr,long time){
        // formatStr must be a valid SimpleDateFormat pattern, or the constructor throws
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(time);
    }
    
    /**
     * 格式化时间 yyyy_MM_dd_HH_mm_ss_SSS
     * @param time
     * @return 格式化后的时间
     */
    public static String formatTimestamp(long time){
        // Uses underscores only, so the result can serve as part of a file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        return sdf.format(time);
    }
    
    /**
     * 格式化时间 yyyy_MM_dd
     * @param time
     * @return 格式化后的时间
     */
    public static String formatDate(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        return sdf.format(time);
    }
    
    /**
     * 格式化时间 yyyy_MM_dd_HH_mm_ss
     * @param time
     * @return 格式化后的时间
     */
    public static String formatDateTime(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return sdf.format(time);
    }
    
    /**
     * 格式化时间 yyyy-MM-dd HH:mm:ss:SSS
     * @param time
     * @return 格式化后的时间
     */
    public static String formatMillis(long time){
        // Milliseconds are joined with a colon, for example 2000-01-02 03:04:05:006.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        return sdf.format(time);
    }
    

}
