package com.chinamobile.ots.eventlogger.monitor;

import com.chinamobile.ots.eventlogger.EventLogConfig;
import com.chinamobile.ots.eventlogger.listener.EventLogListener;
import com.chinamobile.ots.eventlogger.listener.LogFieldsProvider;
import com.chinamobile.ots.eventlogger.writer.EventLogWriter;

import java.io.File;

/**
 * Holds what the event log writes with: the config handed to the writer, the environment listener
 * and the service report provider.
 */
public class EventLogMonitor {

    private static EventLogMonitor instance = new EventLogMonitor();

    private EventLogListener listener;
    private LogFieldsProvider provider;

    private EventLogMonitor() {
    }

    public static EventLogMonitor getInstance() {
        return instance;
    }

    /**
     * Hands the config to the writer and makes the report folder; true when the folder is there to
     * write in.
     */
    public boolean setMonitorConfig(EventLogConfig config, EventLogListener listener,
            LogFieldsProvider provider) {
        this.listener = listener;
        this.provider = provider;
        EventLogWriter.getInstance().setConfig(config);
        File dir = new File(config.getReportPath());
        return dir.isDirectory() || dir.mkdirs();
    }

    public EventLogListener getListener() {
        return listener;
    }

    public LogFieldsProvider getProvider() {
        return provider;
    }
}
