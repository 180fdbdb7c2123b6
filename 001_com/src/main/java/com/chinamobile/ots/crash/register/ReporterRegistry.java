/*
 * Sets the shared CrashReporter's callback, replacing any earlier one, so crash logs go to the
 * last callback registered.
 */
package com.chinamobile.ots.crash.register;

import com.chinamobile.ots.crash.report.CrashReporter;
import com.chinamobile.ots.crash.report.ReportCallback;

public class ReporterRegistry {

    public static void register(ReportCallback callback) {
        CrashReporter.getInstance().setCallback(callback);
    }

}
