/*
 * Lazily created singleton that passes format, save and flush straight to one ReportCallback. That
 * callback must be set through setCallback first, because each of these calls on a null field
 * throws NullPointerException.
 */
package com.chinamobile.ots.crash.report;

public class CrashReporter {

    private static CrashReporter instance;

    public ReportCallback       callback;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    public String format(String str) {
        return callback.format(str);
    }

    public void save(String str) {
        callback.save(str);
    }

    public void flush() {
        callback.flush();
    }

}
