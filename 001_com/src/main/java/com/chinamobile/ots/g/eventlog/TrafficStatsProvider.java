/*
 * Starts a TrafficMonitor when it is built and serves its traffic stats to the event logger.
 * getFields and getEnvMap both return getTrafficStats from that monitor.
 */
package com.chinamobile.ots.g.eventlog;

import android.content.Context;

import com.chinamobile.ots.eventlogger.listener.EventLogListener;
import com.chinamobile.ots.eventlogger.listener.LogFieldsProvider;
import com.chinamobile.ots.traffic.TrafficMonitor;
import com.chinamobile.ots.traffic.callback.TrafficStatsCallback;

import java.util.Map;

public class TrafficStatsProvider implements EventLogListener, LogFieldsProvider {
    
    private Context context;
    private TrafficMonitor trafficManager;
    /**
     * Field initializers run before the constructor body, so this callback already exists when it
     * is passed to TrafficMonitor.
     */
    TrafficStatsCallback trafficCallback = new TrafficCallback(this);

    public TrafficStatsProvider(Context pContext) {
        context = pContext;
        trafficManager = new TrafficMonitor(pContext, trafficCallback);
        // Monitoring begins at construction, so each new provider starts its own monitor.
        trafficManager.start();
       
    }
   
    @Override
    public Map<String, String> getFields() {
        return trafficManager.getTrafficStats();
    }

    @Override
    public Map<String, String> getEnvMap() {
        return trafficManager.getTrafficStats();
    }
    
}
