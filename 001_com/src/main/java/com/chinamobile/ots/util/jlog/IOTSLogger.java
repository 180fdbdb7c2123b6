package com.chinamobile.ots.util.jlog;

/**
 * A sink that OTSLog hands every line to (see OTSLog.addOTSLogger).
 */
public interface IOTSLogger {

    /**
     * Called only while IOTSLoggerConf.DEBUG is set. level is "E", "D", "I" or "O", and tag
     * already carries OTSLog's prefix.
     */
    void log(String level, String tag, String msg);
}
