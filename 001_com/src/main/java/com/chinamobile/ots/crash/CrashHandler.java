/*
 * Catches exceptions that no thread handled, writes their stack traces through the shared
 * CrashReporter callback, then hands them to the default handler that was installed before it. The
 * first getInstance call is what installs it. A ReportCallback should be registered through
 * ReporterRegistry before any crash, because the reporter forwards straight to that callback.
 */
package com.chinamobile.ots.crash;

import com.chinamobile.ots.crash.report.CrashReporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {
    private static final String      TAG            = CrashHandler.class.getSimpleName();

    private Map<String, String>      customInfo     = new HashMap<String, String>();
    private UncaughtExceptionHandler defaultHandler;

    private static CrashHandler      instance       = null;

    /**
     * Keeps the earlier default handler before replacing it, so each crash can still be passed on.
     */
    private CrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public synchronized static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    	// With no earlier default handler nothing is logged or forwarded; otherwise the finally
    	// block forwards the crash even if logging throws.
    	if (defaultHandler != null) {
            try {
                if (handleException(throwable)) {
                }
            } finally {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }

    private boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        saveCrashLog(throwable);
        return true;
    }

    private boolean saveCrashLog(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        // The throwable's trace, then each cause in turn, go into one string, which the callback
        // formats, saves and flushes in that order.
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String crashLog = stringWriter.toString();

        crashLog = CrashReporter.getInstance().format(crashLog);
        CrashReporter.getInstance().save(crashLog);
        CrashReporter.getInstance().flush();

        return true;
    }

}
