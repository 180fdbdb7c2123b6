/*
 * Holds the engine's global switches as mutable static fields and handles start-up and shutdown.
 * init installs the host callback into EngineProxy, copies bundled capability packages from assets
 * into the app's files directory when isUseInnerCapacity is set, and opens the report database
 * only when isRecordIntoDB is true; close repeats that last check. The flags are read at call
 * time, so set them before init and leave isRecordIntoDB unchanged until close, so the database is
 * either both opened and closed or neither.
 */
package com.chinamobile.ots.engine.confg;

import android.content.Context;

import com.chinamobile.ots.homebb.db.auto.util.ReportDBCRUDUtil;
import com.chinamobile.ots.engine.callback.EngineProxy;
import com.chinamobile.ots.engine.callback.IEngineCallback;
import com.chinamobile.ots.engine.report.exception.OTSCopyCapabilityFailExecption;
import com.chinamobile.ots.util.common.AssertUtils;

import java.io.File;
import java.io.IOException;

public class GlobalConfEngine {

    /** 
     * 调试用的CTP类型
     */
    public static int DebugCTPType = 4;
    
    /**
     * 测试时是否监控app运行
     */
    public static boolean isMonitorWhenTesting = false;
    
    /**
     * 是否任意网络都上传
     */
    public static boolean isUploadAnyNetwork = true;
    
    /**
     * 是否自动上传测试结果
     */
    public static boolean isUploadReportAuto = true;
    
    /**
     * 是否测试时抓包
     */
    public static boolean isCapturePacketWhenTesting = false;

    /**
     * 是否使用内置能力包
     */
    public static boolean isUseInnerCapacity = true;
    
    /**
     * 自驱动功能添加电话功能中的自己电话号码
     */
    public static String selfphonenumber = "";
    
    /**
     * 自驱动功能添加电话功能中的目的电话号码
     */
    public static String targetphonenumber = "";
    
    /**
     * 不同测试类型测试结果数据的简单描述
     */
    public static String testDescription = "";
    
    /**
     * 上传报告后是否删除测试报告源文件
     */
    public static boolean isDeleteSrcReportFile = true;
    
    /**
     * 是否存入到数据库中
     */
    public static boolean isRecordIntoDB = false;
    
    /**
     * The callback is installed before copying, so if copying throws, EngineProxy already holds
     * the callback while the database stays uninitialized.
     */
    public static void init(Context context,IEngineCallback callback) throws OTSCopyCapabilityFailExecption {
        EngineProxy.getInstance().setCallback(callback);
        copyCapability(context);
        if (isRecordIntoDB) {
            ReportDBCRUDUtil.init(context, "");
        }
    }
    
    /**
     * 回收相关资源
     */
    public static void close() {
        if (isRecordIntoDB) {
            ReportDBCRUDUtil.getInstance().close();
        }
    }
    
    /**
     * 使用内置能力包时，将engine依赖的能力包拷贝到应用的files目录
     * @throws OTSCopyCapabilityFailExecption 拷贝失败时抛出
     */
    private static void copyCapability(Context context) throws OTSCopyCapabilityFailExecption {
        // With the flag off, the method returns without touching the files directory.
        if (GlobalConfEngine.isUseInnerCapacity) {
            String ping =  "OTS_Ping.apk";
            String iperf =  "OTS_Speedtest.apk";
            String test_monitor =  "OTS_Monitor.apk";
            String http =  "OTS_Http.apk";
            String ftp =  "OTS_FTP.jar";
            String browse =  "OTS_Browse.apk";
            String sms =  "OTS_SMS.apk";
            String mms =  "OTS_MMS.apk";
            // The dial and receive entries share a package file, so OTS_Phone.apk and
            // OTS_MOSPhone.apk each reach copyCapacity twice and are written twice to the same
            // destination; 22 names yield 20 distinct files.
            String phoneDial =  "OTS_Phone.apk";
            String phoneReceive =  "OTS_Phone.apk";
            String mosDial =  "OTS_MOSPhone.apk";
            String mosReceive =  "OTS_MOSPhone.apk";
            String email =  "OTS_Email.apk";
            String wirelesspcap =  "OTS_PCAP.apk";
            String traceroute =  "OTS_TraceRoute.jar";
            String dnsplug =  "OTS_DnsPlug.jar";
            String phoneNewDial =  "OTS_NewPhone.apk";
            String smsQuery =  "OTS_SMSQuery.apk";
            String smsReceive =  "OTS_SMSReceive.apk";
            String applist = "OTS_Applist.apk";
            String OTS_UIAutomator = "OTS_UIAutomator.apk";
            String OTS_LibPCAP = "OTS_LibPCAP.apk";
            copyCapacity(context,ping,
                    iperf,
                    test_monitor,
                    http,
                    ftp,
                    browse,
                    sms,
                    mms,
                    phoneDial,
                    phoneReceive,
                    mosDial,
                    mosReceive,
                    email,
                    wirelesspcap,
                    traceroute,
                    dnsplug,
                    phoneNewDial,
                    smsQuery,
                    smsReceive,
                    applist,
                    OTS_UIAutomator,
                    OTS_LibPCAP);

        }
    }
    
    /**
     * 将assets中的能力包拷贝到应用的files目录
     * @param jarNames 能力包文件名
     * @throws OTSCopyCapabilityFailExecption 拷贝失败时抛出
     */
    private static void copyCapacity(Context context,String... jarNames) throws OTSCopyCapabilityFailExecption{
        // Stops at the first failing file: files copied before it stay in place and later ones are
        // skipped. An empty argument list copies nothing.
        for (String jarName : jarNames) {
            // Each destination is the file name appended to the files directory, for example
            // <filesDir>/OTS_Ping.apk.
            String dstFilePath = context.getFilesDir().getAbsolutePath() + File.separator + jarName;
            try {
                AssertUtils.copyDateFromAssetToPhone(context,jarName, dstFilePath);
            } catch (IOException e) {
                // The IOException is not kept as the cause; callers get only this fixed message
                // and cannot tell which package failed.
                throw new OTSCopyCapabilityFailExecption("复制能力到手机失败！");
            }
        }
        
    }
}
