package com.chinamobile.ots.util.jlog;

/**
 * Switches shared by OTSLog and its loggers.
 */
public class IOTSLoggerConf {

    /**
     * All output is dropped unless this flag is set.
     */
    public static boolean DEBUG = false;
}
