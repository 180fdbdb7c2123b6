package com.chinamobile.ots.crash.report;

import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jlog.OTSLog;

/**
 * The SDK's crash report: each crash trace, stamped with its time, goes to its own file
 * crash_<time>.log in the given folder.
 */
public class CrashLogWriter implements ReportCallback {

    private final String dir;
    /**
     * Holds only the latest trace: a second save before flush replaces the first.
     */
    private String pending;

    public CrashLogWriter(String dir) {
        this.dir = dir;
    }

    @Override
    public String format(String content) {
        return "crash time: " + DateFormater.format11(System.currentTimeMillis()) + "\r\n" + content;
    }

    @Override
    public void save(String content) {
        pending = content;
    }

    @Override
    public void flush() {
        if (pending != null) {
            OTSLog.e("CrashLogWriter", pending);
            // The file name uses the time of flush, while format stamps the time of formatting.
            FileUtils.WriteFile(dir, "crash_" + DateFormater.format4(System.currentTimeMillis()) + ".log",
                    pending, true);
            // Cleared so that a repeated flush writes nothing further.
            pending = null;
        }
    }
}
