/*
 * A thin wrapper that creates a SystemMonitorExecuteThread with the given configuration and
 * forwards start and stop to it. Stopping asks the plugin to stop, then blocks for up to 10000 ms
 * while it waits, followed by teardown.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.content.Context;

/***
 * Monitor Executor
 *
 */
public class SystemMonitorExecutor {
    private SystemMonitorExecuteThread mitf;
    private SystemMonitorConf monitorConfiguration;

    public SystemMonitorExecutor(Context context, SystemMonitorConf configuration) {
        this.monitorConfiguration = configuration;
        mitf = new SystemMonitorExecuteThread(context, configuration);
    }

    public SystemMonitorExecutor(Context context, SystemMonitorConf configuration, String monitorTypeID) {
        this.monitorConfiguration = configuration;
        mitf = new SystemMonitorExecuteThread(context, configuration, monitorTypeID);
    }

    public void updateMonitorReportFilePath(String outputpath) {
        if (mitf != null) {
            mitf.updateMonitorReportFilePathConfiguration(outputpath);
        }
    }

    /**
     * Start monitoring the capacity
     */
    public void startMonitorThread() {
        mitf.startMonitor();
    }

    /**
     * Stop monitoring capabilities
     */
    public void stopMonitorThread() {
        mitf.stopMonitor();
        // Blocks the caller for up to 10000 ms; the timed wait also calls clear4Monitor.
        mitf.waitForMonitorEnd(10000);
    }

    /**
     * Returns the same object that was passed to the constructor, so SlientMonitor reads the
     * report paths the thread used.
     */
    public SystemMonitorConf getMonitorConfiguration() {
        return this.monitorConfiguration;
    }
}
