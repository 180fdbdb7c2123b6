/*
 * Mutable settings shared by reference between SlientMonitor, the executor and its thread;
 * getSettings copies them into the plugin's Bundle. isitemconsum defaults to false and
 * languageCode to zh.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

public class SystemMonitorConf {
    // 设置文件
    public int recordInterval;
    public int writeReportInterval;
    public int dataStoreTime;
    public String reportFilePath;
    public String reportZipDirPath;
    public String jsonParam;
    public boolean isvillage = true;
    public boolean isdischarge = true;
    public boolean isconsum = true;
    public boolean isitemconsum = false;
    public String languageCode = "zh";
}
