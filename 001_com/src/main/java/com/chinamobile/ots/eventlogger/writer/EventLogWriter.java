/*
 * Turns each write call into one CSV row appended to reportPath/fileName. The row holds a
 * timestamp, six identity cells from the config, then the event map and the environment map, each
 * flattened to sorted key=value pairs. The header row goes in first when the file does not exist
 * yet. setConfig must run before the first write, because write reads config;
 * EventLogMonitor.setMonitorConfig does this. Write failures are logged and swallowed, so the
 * caller is never told.
 */
package com.chinamobile.ots.eventlogger.writer;

import com.chinamobile.ots.eventlogger.EventLogConfig;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Appends one CSV row per event to the configured event log file; a new file starts with the
 * header row.
 */
public class EventLogWriter {

    /**
     * Nine columns: TIME plus the eight cells that write builds, in the same order; changing one
     * side means changing the other.
     */
    private static final String HEADER = "TIME,APP_ID,APP_VERSION,CHANNEL_ID,PROBE_ID,IMEI,IMSI,EVENT,ENV";

    private static EventLogWriter instance = new EventLogWriter();

    private EventLogConfig config;

    private EventLogWriter() {
    }

    public static EventLogWriter getInstance() {
        return instance;
    }

    public void setConfig(EventLogConfig config) {
        this.config = config;
    }

    /**
     * Synchronized so that two threads cannot both see the file missing and both write the header,
     * and cannot mix their rows.
     */
    public synchronized void write(Map<String, String> map, Map<String, String> envMap) {
        File file = new File(config.getReportPath(), config.getFileName());
        // the SDK's close removes empty report folders, so the folder is made again when gone
        file.getParentFile().mkdirs();
        // Checked before the stream is opened, because opening in append mode creates the file.
        boolean isNew = !file.exists();
        StringBuilder row = new StringBuilder();
        if (isNew) {
            row.append(HEADER).append("\r\n");
        }
        row.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
        String[] cells = { config.getAppId(), config.getAppVersion(), config.getChannelId(),
                config.getProbeId(), config.getImei(), config.getImsi(), join(map), join(envMap) };
        for (String cell : cells) {
            row.append(',').append(quote(cell));
        }
        row.append("\r\n");
        Writer out = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            out.write(row.toString());
        } catch (IOException e) {
            OTSLog.e("EventLogWriter", "write failed: " + e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /** Sorted key=value pairs joined by '|'. */
    private static String join(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // A TreeMap copy orders the keys, so {b=2, a=1} always becomes a=1|b=2 whatever order the
        // source map has; a null key would make it throw.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static String quote(String cell) {
        if (cell == null) {
            return "";
        }
        // Standard CSV quoting: a"b,c becomes "a""b,c"; plain cells pass through unchanged.
        if (cell.contains(",") || cell.contains("\"") || cell.contains("\n") || cell.contains("\r")) {
            return "\"" + cell.replace("\"", "\"\"") + "\"";
        }
        return cell;
    }
}
