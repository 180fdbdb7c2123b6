/*
 * Builds report file names and starts or stops the report producers of one session: device info,
 * system monitor, packet capture and issue feedback. Each do method builds a file name from the
 * fixed plan ID, the case ID (with a fallback per report when it is empty), the fixed execute ID
 * and a timestamp. It then configures the matching writer or executor, starts it and keeps it in a
 * field. The stop methods and path getters read those fields, so for a producer never started they
 * do nothing or return "". stopAll stops every producer.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv;
import com.chinamobile.ots.engine.auto.executor.deviceinfo.IssueReportWriterCsv;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapConfiguration;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapExecuteObject;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorConf;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExecutor;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 该类用于封装测试任务公共参数和方法
 *
 */
public class ServiceTestConnectionUtil {

    private String reportPath;
    /**
     * Temp directory resolved once at construction and given to the monitor as its zip directory.
     */
    private String local_task_execute_path;
    private String reportCreateTime;
    /**
     * Holds the plan ID unless the four-argument constructor replaces it.
     */
    private String caseID = planID;
    private Context context;
    private static final String executeID = "0";
    private static final String planID = "00000000";
    private DevicewriteCsv deviceInfoWriter;
    private SystemMonitorExecutor monitorCaseObject;
    private PcapExecuteObject pcapExecuteObject;
    private IssueReportWriterCsv issueReportWriter;

    public ServiceTestConnectionUtil(Context context, String reportPath, String reportCreateTime){
        this.context = context;
        this.reportCreateTime = reportCreateTime;
        local_task_execute_path = AppPaths.resolvePath(AppPaths.caseTempDir);
        this.reportPath = reportPath;
        this.caseID = planID;
    }

    /**
     * The caseID given here goes into every file name; null or empty makes each report use its own
     * fallback ID.
     */
    public ServiceTestConnectionUtil(Context context, String reportPath,String reportCreateTime,String caseID){
        this(context, reportPath, reportCreateTime);
        this.caseID = caseID;
    }

    /**
     * Needs root; without it no capture starts, and getPcapReportPath keeps returning "".
     */
    public void doPacap() {
        if(!DeviceInfoUtil.checkRoot()){
            return;
        }
        String productTypeID = this.caseID;
        if(TextUtils.isEmpty(productTypeID)){
            productTypeID = "09003.000";
        }
        String zipDirPath = AppPaths.resolvePath(AppPaths.caseTempDir);
        // Capture reports go under the directory from AppPaths.fetionReportDir, not under
        // reportPath like the other reports.
        String reportDir = AppPaths.resolvePath(AppPaths.fetionReportDir);
        // The case ID is used as is, with no ".000" added: case "02200" gives
        // "00000000_02200_0-<time>.pcap", and the detail file then ends in
        // ".pcap.pcap.detail.csv".
        String pcapFilePathName = planID
                + "_" + productTypeID
                + "_" + executeID
                + "-" + reportCreateTime + ".pcap";
        String detailFilePath = reportDir + File.separator
                + pcapFilePathName
                + ".pcap.detail.csv";
        String abstractFilePath =  reportDir + File.separator
                + pcapFilePathName
                + ".pcap.summary.csv";
        PcapConfiguration configuration = new PcapConfiguration();
        configuration.reportDetailFilePath = detailFilePath;
        configuration.reportAbstractFilePath = abstractFilePath;
        configuration.reportZipDirPath = zipDirPath + File.separator;
        configuration.setManual(true);
        configuration.setStopType("1");
        configuration.setTaskTime("3600");
        configuration.setTimeOut("30");
        pcapExecuteObject = new PcapExecuteObject(this.context,configuration);
        pcapExecuteObject.startPcapThread();
    }

    public void stopPacap() {
        if(pcapExecuteObject!=null){
            pcapExecuteObject.stopPcapThread();
        }
    }

    /**
     * Case "02200" gives "00000000_02200.000_0-" + reportCreateTime + ".monitor.csv" inside
     * reportPath; a case ID that already has a dot is kept unchanged. The language falls back to
     * "en" when it is null or empty.
     */
    public void doMonitor(String language,String dimen,int interval) {

        String productTypeID = this.caseID;
        if(TextUtils.isEmpty(productTypeID)){
            productTypeID = "09002.000";
        }
        String csvName = planID + "_" +
                (productTypeID.contains(".")?productTypeID:productTypeID + ".000") + "_" +
                executeID + "-" + reportCreateTime +
                ".monitor.csv";
        SystemMonitorConf monitorConf = new SystemMonitorConf();
        monitorConf.reportFilePath = this.reportPath + File.separator + csvName;
        monitorConf.reportZipDirPath = local_task_execute_path + File.separator;
        // The sampling interval is passed through unchanged; the connection handler passes 5.
        monitorConf.recordInterval = interval;
        monitorConf.writeReportInterval = 2;
        monitorConf.isconsum = true;
        monitorConf.isdischarge = true;
        monitorConf.isvillage = true;
        monitorConf.languageCode = (language == null||language.equals(""))?"en":language;
        monitorCaseObject = new SystemMonitorExecutor(context, monitorConf, dimen);
        monitorCaseObject.startMonitorThread();
    }

    public void stopMonitor(){
        if(monitorCaseObject!=null){
            monitorCaseObject.stopMonitorThread();
        }
    }

    public void doDeviceInfo(String language,DevicewriteCsv.DeviceInfoWriterListener listener) {
        String productTypeID = this.caseID;
        if(TextUtils.isEmpty(productTypeID)){
            productTypeID = "09001.000";
        }
        String csvName = planID + "_" + (productTypeID.contains(".")?productTypeID:productTypeID + ".000") + "_" +
                executeID + "-" + reportCreateTime + ".deviceinfo.csv";
        String deviceFilePath = this.reportPath + File.separator + csvName;
        // Same naming rule as doMonitor, with the suffix ".deviceinfo.csv" and the same "en"
        // fallback.
        deviceInfoWriter = new DevicewriteCsv(context,deviceFilePath,(language == null ||language.equals(""))?"en":language);
        deviceInfoWriter.setListener(listener);
        deviceInfoWriter.writeCsvFile();

    }

    public void stopDeviceInfo() {
        if(deviceInfoWriter!=null){
            // Waits for the writer thread, with 10000L as the bound, rather than stopping it.
            deviceInfoWriter.waitForWriterThreadEnd(10000L);
        }
    }

    /**
     * The file name takes a new timestamp at call time, not reportCreateTime, so it can differ
     * from the session's other files.
     */
    public void doIssueReportInfo(String languageCode, Map<String, String> keyValueMap,IssueReportWriterCsv.IssueReportListener listener){
        String productTypeID = caseID;
        if (TextUtils.isEmpty(productTypeID)) {
            productTypeID = "09004.000";
        }
        String csvName = planID + "_" +
                (productTypeID.contains(".")?productTypeID:productTypeID + ".000") + "_" +
                executeID + "-" + DateFormater.format4(System.currentTimeMillis()) +
                ".feedback.csv";
        String reportCsvFilePath = this.reportPath + File.separator + csvName;
        issueReportWriter = new IssueReportWriterCsv(this.context, reportCsvFilePath,
                languageCode == null || languageCode.equals("") ? "en" : languageCode);
        issueReportWriter.setListener(listener);
        issueReportWriter.setFeedbackMap(keyValueMap);
        issueReportWriter.writeCsvFile();
    }

    public void stopIssueReport() {
        if (issueReportWriter != null) {
            issueReportWriter.waitForWriterThreadEnd(10000L);
        }
    }

    public String getIssueReportPath() {
        if (issueReportWriter != null) {
            return issueReportWriter.getReportOutputPath();
        }
        return "";
    }
    /**
     * Gives the detail CSV path as the capture's report.
     */
    public String getPcapReportPath(){
        return pcapExecuteObject!=null?pcapExecuteObject.getPcapConfiguration().reportDetailFilePath:"";
    }

    public String getMonitorReportPath() {
        return monitorCaseObject!=null?monitorCaseObject.getMonitorConfiguration().reportFilePath:"";
    }

    /**
     * Paths come in the order capture, monitor, device info, skipping producers never started; the
     * issue report path is not included.
     */
    public List<String> getAllReportPath(){
        String pcap = getPcapReportPath();
        String monitor = getMonitorReportPath();
        String info = getDeviceInfoReportPath();
        List<String> list = new ArrayList<String>();
        if(!pcap.equals("")){
            list.add(pcap);
        }
        if(!monitor.equals("")){
            list.add(monitor);
        }
        if(!info.equals("")){
            list.add(info);
        }
        return list;
    }

    public String getDeviceInfoReportPath() {
        return deviceInfoWriter!=null?deviceInfoWriter.getReportOutputPath():"";
    }

    /**
     * Each stop is a no-op for a producer that was never started.
     */
    public void stopAll() {
        this.stopPacap();
        this.stopMonitor();
        this.stopDeviceInfo();
        this.stopIssueReport();
    }
}
