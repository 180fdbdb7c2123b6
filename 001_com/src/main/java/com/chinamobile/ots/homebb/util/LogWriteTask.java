/*
 * Runnable that appends one line, "yyyy-MM-dd HH:mm:ss:SSS:message" plus a newline, to the error
 * log file through FileUtils2.writeFile. The timestamp is taken when run executes, not when the
 * task is created.
 */
package com.chinamobile.ots.homebb.util;

import com.chinamobile.ots.homebb.AppPaths;

class LogWriteTask implements Runnable {
    private final String consoleStr;

    LogWriteTask(String consoleStr) {
        this.consoleStr = consoleStr;
    }

    @Override
    public void run() {
        FileUtils2.writeFile(AppPaths.getLogDir(), AppPaths.errorLogName,
                TimeFormatter.formatMillis(System.currentTimeMillis()) + ":" + consoleStr + "\n", true);
    }
}
