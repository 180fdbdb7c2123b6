package com.chinamobile.ots.eventlogger.listener;

import java.util.Map;

/**
 * Gives the environment fields written next to every reported event.
 */
public interface EventLogListener {

    /**
     * Held by EventLogMonitor, which takes it through setMonitorConfig together with the config.
     */
    Map<String, String> getEnvMap();
}
