/*
 * Writes each log line to a per-day file by opening it in append mode, writing one line and
 * closing it again, so no stream stays open between calls; a write that fails loses only that
 * line.
 */
package com.chinamobile.ots.util.jlog;

import com.chinamobile.ots.util.jcommon.DateFormater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Appends each line to a daily file "ots_<yyyyMMdd>.log" in the given folder.
 */
public class OTSFileLogger implements IOTSLogger {

    private final File dir;

    public OTSFileLogger(String dir) {
        this.dir = new File(dir);
    }

    @Override
    public synchronized void log(String level, String tag, String msg) {
        long now = System.currentTimeMillis();
        // Runs on every line so that a folder removed while the app runs is created again before
        // the file is opened.
        dir.mkdirs();
        File file = new File(dir, "ots_" + DateFormater.format5(now) + ".log");
        Writer w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            w.write(DateFormater.format11(now) + " " + level + "/" + tag + ": " + msg + "\r\n");
        } catch (IOException e) {
            // a line that cannot be written is dropped
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
