/*
 * Produces the rows of a periodic background monitoring CSV. begin records a baseline of the
 * mobile, Wi-Fi and per-app byte counters, the process CPU time and the wall clock. Each accept
 * call reads them again, builds one comma-separated row of network, battery, memory, CPU, location
 * and traffic values, and then moves the baseline forward, so the next row covers only the time
 * since. end closes the report with the start and finish times. begin must run before accept,
 * because accept uses the context and network helper that begin sets.
 */
package com.chinamobile.ots.engine.report;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.Debug;
import android.os.Process;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.util.common.CPUUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.TrafficStatsUtil;
import com.chinamobile.ots.util.common.support.ReportNetworkUtil;
import com.chinamobile.ots.util.jcommon.CSVFormatUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;

/**
 * 后台监控报告的数据行：begin记下起点，accept按CapacityReportCreator.monitorTitle的列序给出一行，end给出结尾
 */
public class ServiceEventMonitorInfo {

    private Context context;
    private ReportNetworkUtil networkUtil;
    private long startTime;
    /**
     * Byte counters as of the last begin or accept; each row reports the difference from these
     * values in KB.
     */
    private long lastMobileUp, lastMobileDown, lastWifiUp, lastWifiDown, lastAppUp, lastAppDown;
    /**
     * Process CPU time and wall-clock time at the last sample, in milliseconds; together they turn
     * CPU time into a share of elapsed time.
     */
    private long lastCpuTime, lastWallTime;

    public void begin(Context context) {
        this.context = context;
        this.networkUtil = new ReportNetworkUtil(context);
        startTime = System.currentTimeMillis();
        lastMobileUp = TrafficStatsUtil.getMobileUpFlux();
        lastMobileDown = TrafficStatsUtil.getMobileDownFlux();
        lastWifiUp = TrafficStatsUtil.getWifiUpFlux();
        lastWifiDown = TrafficStatsUtil.getWifiDownFlux();
        lastAppUp = TrafficStats.getUidTxBytes(Process.myUid());
        lastAppDown = TrafficStats.getUidRxBytes(Process.myUid());
        lastCpuTime = Process.getElapsedCpuTime();
        // The first interval starts at the same instant as the report, so the first row's CPU
        // share covers the time since begin.
        lastWallTime = startTime;
    }

    /**
     * 一行监控数据，以CRLF结尾
     */
    public String accept() {
        long now = System.currentTimeMillis();
        // Refreshed before any networkUtil getter is read for this row.
        networkUtil.refreshNetWorkMsg(false);
        String inUse = NetworkUtil.getCurrentInUseNetworkType(context);

        long mobileUp = TrafficStatsUtil.getMobileUpFlux(), mobileDown = TrafficStatsUtil.getMobileDownFlux();
        long wifiUp = TrafficStatsUtil.getWifiUpFlux(), wifiDown = TrafficStatsUtil.getWifiDownFlux();
        long appUp = TrafficStats.getUidTxBytes(Process.myUid()), appDown = TrafficStats.getUidRxBytes(Process.myUid());
        // One upload/download pair in KB for the mobile interval; it fills only the column that
        // matches the network in use, so inUse "LTE" gives "0/0,0/0,12/340" across the 2G, 3G and
        // LTE columns.
        String mobile = kb(mobileUp - lastMobileUp) + "/" + kb(mobileDown - lastMobileDown);
        long cpuTime = Process.getElapsedCpuTime();
        // CPU time over elapsed wall time as a whole percentage: 150 ms of CPU in a 3000 ms
        // interval gives 150*100/3000 = 5. When the clock has not moved forward the value is 0,
        // which avoids dividing by zero.
        long appCpu = now > lastWallTime ? (cpuTime - lastCpuTime) * 100 / (now - lastWallTime) : 0;

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);

        // Every later column shifts if an append is added, removed or moved. Memory is the used
        // share: total 4000, available 1000 gives 3000*100/4000 = 75, written "75%", and Math.max
        // keeps a zero total from dividing by zero. Debug.getPss is in KB, so /1024 gives MB.
        StringBuilder sb = new StringBuilder();
        sb.append(DateFormater.format7(now)).append(',')
                .append(networkUtil.getNet1Cell()).append(',')
                .append(networkUtil.getNet2Cell()).append(',')
                .append(networkUtil.getNet1Type()).append(',')
                .append(networkUtil.getNet2Type()).append(',')
                .append(networkUtil.getNet1Signal()).append(',')
                .append(networkUtil.getNet2Signal()).append(',')
                .append(networkUtil.getNet1Sinr()).append(',')
                .append(networkUtil.getNet2Sinr()).append(',')
                .append(CSVFormatUtil.formatCommaAndQuoToken(NetworkUtil.getWifiSSID(context))).append(',')
                .append(networkUtil.getWifiSignal()).append(',')
                .append(inUse).append(',')
                .append("2G".equals(inUse) ? mobile : "0/0").append(',')
                .append("3G".equals(inUse) ? mobile : "0/0").append(',')
                .append("LTE".equals(inUse) ? mobile : "0/0").append(',')
                .append(kb(wifiUp - lastWifiUp)).append('/').append(kb(wifiDown - lastWifiDown)).append(',')
                .append(DeviceInfoUtil.getBatteryPower(context.registerReceiver(null,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED)))).append(',')
                .append(CSVFormatUtil.formatCommaAndQuoToken((mi.totalMem - mi.availMem) * 100 / Math.max(mi.totalMem, 1) + "%")).append(',')
                .append(CPUUtil.getCPUPercent()).append(',')
                .append(CSVFormatUtil.formatCommaAndQuoToken(networkUtil.getGps())).append(',')
                .append(networkUtil.getGpsSpeed()).append(',')
                .append(Debug.getPss() / 1024).append(',')
                .append(appCpu).append('%').append(',')
                .append(kb(appUp - lastAppUp)).append('/').append(kb(appDown - lastAppDown)).append(',')
                .append(NetworkUtil.getLocalIP()).append(',')
                .append(DeviceState.getInstance().getMetrics().getPublicIp()).append("\r\n");

        // The baseline moves only after the row is built, so each counter is read once per call
        // and the next row's difference starts where this one ended.
        lastMobileUp = mobileUp;
        lastMobileDown = mobileDown;
        lastWifiUp = wifiUp;
        lastWifiDown = wifiDown;
        lastAppUp = appUp;
        lastAppDown = appDown;
        lastCpuTime = cpuTime;
        lastWallTime = now;
        return sb.toString();
    }

    /**
     * 报告结尾：监控起止时间
     */
    public String end() {
        long now = System.currentTimeMillis();
        // The leading CRLF leaves a blank line between the last data row and the start,end time
        // line.
        return "\r\n" + DateFormater.format7(startTime) + "," + DateFormater.format7(now) + "\r\n";
    }

    /**
     * A counter that went down or did not change gives 0 instead of a negative value; 2500 bytes
     * gives 2 KB after integer division.
     */
    private static long kb(long bytes) {
        return bytes > 0 ? bytes / 1024 : 0;
    }
}
