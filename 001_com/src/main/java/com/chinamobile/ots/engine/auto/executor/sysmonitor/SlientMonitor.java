/*
 * Runs one silent system-monitoring session. startSlientMonitor builds a SystemMonitorConf, hands
 * it to a SystemMonitorExecutor and schedules an automatic stop 60000 ms later. Stopping, by that
 * timer or by stopSlientMonitor, ends the executor's monitoring and then uploads the report
 * through EngineProxy. setMonitorConfig must be called before startSlientMonitor, because the item
 * list is turned into the JSON parameter at start time. isMonitorStop guards stopSlientMonitor so
 * that it acts only while a session is running.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.content.Context;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.callback.EngineProxy;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jcommon.MD5Builder;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 静默监测逻辑
 */
public class SlientMonitor {

    private Context mContext;
    /**
     * Holds the one-shot auto-stop task; stopSlientMonitor cancels it so the scheduled stop does
     * not run later as well.
     */
    private Timer monitorTimer;
    private SystemMonitorExecutor monitorCaseObject;
    /**
     * Starts true, so a stop before any start does nothing; cleared by startSlientMonitor and set
     * again by stopSlientMonitorAction.
     */
    private boolean isMonitorStop = true;
    /**
     * Stays null until setMonitorConfig is called; a null list yields an empty JSON array.
     */
    private List<SystemMonitorItem> monitorConfig = null;

    public SlientMonitor(Context context) {
        this.mContext = context;
    }

    public void setMonitorConfig(List<SystemMonitorItem> list) {
        this.monitorConfig = list;
    }

    /**
     * 启动静默监测功能
     */
    public void startSlientMonitor(String language) {
        String monitorTime = DateFormater.format4(System.currentTimeMillis());
        String reportPath = AppPaths.resolvePath(AppPaths.systemMonitorTaskReportDir);
        // The name joins a fixed prefix with the timestamp from DateFormater.format4 and ends in
        // .monitor.csv; the full path is stored in reportFilePath.
        String reportFileName = "00000000_" + "09002" + ".000" + "_" + "0" + "-" + monitorTime + ".monitor.csv";
        SystemMonitorConf taskConfiguration = new SystemMonitorConf();
        taskConfiguration.reportFilePath = reportPath + File.separator + reportFileName;
        taskConfiguration.reportZipDirPath = AppPaths.resolvePath(AppPaths.caseTempDir) + File.separator;
        // These two values reach the plugin as MonitorRecordInterval and MonitorExecuteFrequency
        // through SystemMonitorExecuteThread.getSettings.
        taskConfiguration.recordInterval = 10;//监测记录时间间隔
        taskConfiguration.writeReportInterval = 2;//监测报告生成时间间隔
        taskConfiguration.isconsum = true;
        taskConfiguration.isdischarge = true;
        taskConfiguration.isvillage = true;
        taskConfiguration.isitemconsum = true;
        // Built now from monitorConfig, so items set after this call do not reach this session.
        taskConfiguration.jsonParam = getJsonParam();

        // A null or empty language falls back to en; any other value is lower-cased, e.g. ZH
        // becomes zh, and reaches the plugin as OTSLanguageCode.
        if (language == null || language.equals("")) {
            language = "en";
        } else {
            language = language.toLowerCase();
        }
        taskConfiguration.languageCode = language;

        monitorCaseObject = new SystemMonitorExecutor(mContext, taskConfiguration, "09002");
        monitorCaseObject.startMonitorThread();
        // The flag is cleared only after the executor exists, so a stop that proceeds can read its
        // configuration in uploadSlientMonitorReport.
        isMonitorStop = false;
        monitorTimer = new Timer();
        SlientMonitorStopTask task = new SlientMonitorStopTask();
        // One-shot delay of 60000 ms (60 s); SlientMonitorStopTask then stops and uploads without
        // the 800 ms pause that the manual path uses.
        monitorTimer.schedule(task, 60000L);
    }

    public void stopSlientMonitor() {
        if (!isMonitorStop) {
            if (monitorTimer != null) {
                monitorTimer.cancel();
            }

            // Runs on a new thread because stopMonitorThread can block for up to 10000 ms while it
            // waits for the plugin to finish.
            new Thread() {
                public void run() {
                    stopSlientMonitorAction();
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    uploadSlientMonitorReport();
                }
            }.start();
        }
    }

    /**
     * Timer callback for the automatic stop; it runs on the Timer's thread, so the blocking stop
     * does not hold up the caller.
     */
    private class SlientMonitorStopTask extends TimerTask {

        @Override
        public void run() {
            stopSlientMonitorAction();
            uploadSlientMonitorReport();
        }

    }

    /**
     * Serializes monitorConfig into a JSON array, e.g. one item named A with package a.b gives
     * [{"monitorConsumeName":"A","monitorConsumePackageName":"a.b"}]; a null or empty list gives
     * [].
     */
    private String getJsonParam() {
        StringBuilder sb = new StringBuilder();

        try {
            sb.append('[');
            if (monitorConfig != null) {
                for (SystemMonitorItem item : monitorConfig) {
                    sb.append('{');
                    sb.append("\"monitorConsumeName\":\"").append(item.getMonitorConsumeName()).append("\",");
                    sb.append("\"monitorConsumePackageName\":\"").append(item.getMonitorConsumePackageName()).append("\"");
                    sb.append("},");
                }
                // drop the trailing comma only when at least one item was written
                if (sb.charAt(sb.length() - 1) == ',') {
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            sb.append(']');
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * Marks the session stopped before it stops the executor. The executor blocks until the plugin
     * reports finished or 10000 ms pass, then tears the plugin down.
     */
    final void stopSlientMonitorAction() {
        isMonitorStop = true;

        if (monitorCaseObject != null) {
            monitorCaseObject.stopMonitorThread();
        }
    }

    /**
     * Hashes the device identifier with MD5 and uploads the report file and the zip directory held
     * in the executor's configuration. If MD5 is unavailable, the raw identifier is sent. Needs
     * startSlientMonitor to have run, since it reads monitorCaseObject.
     */
    final void uploadSlientMonitorReport() {
        String videoNum = DeviceState.getInstance().getAppInfo().getIdentifier();
        try {
            videoNum = MD5Builder.getMD5(videoNum);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SystemMonitorConf conf = monitorCaseObject.getMonitorConfiguration();
        EngineProxy.getInstance().uploadResult(videoNum, "09002", conf.reportFilePath, conf.reportZipDirPath, true, true, true);
    }

}
