/*
 * Turns zipped test-case and test-task packages into runtime objects. Case packages are unzipped
 * under the execute path and their case.json is read into a CaseItem. createCaseObject then wraps
 * the CaseItem with the plan, execute and task settings plus report paths and optional monitor and
 * capture helpers, and dispathCaseCapacity picks the plugin file and class by item name. Task
 * packages are unzipped under the plan temp directory and read either as a Task.json task list or,
 * when GlobalConfEngine.DebugCTPType is 4, as a Task.conf sequence layout. Both the parse methods
 * and the setters share the instance fields, so the setters must run before parsing.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapConfiguration;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapExecuteObject;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorConf;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExecutor;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExternalSettings;
import com.chinamobile.ots.engine.auto.model.CaseItem;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jcommon.ZipUtil;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能：测试用例文件解析类
 */
public class CaseFileParser {


    /**
     * When planID is anything other than PlanID_Manual, createCaseObject files reports under the
     * PlanID_Auto folder instead.
     */
    private static final String PlanID_Manual = "00000000";
    private static final String PlanID_Auto = "11111111";

    private String executePath;
    private String reportPath;

    private CaseExecutorConf conf = null;
    /**
     * Held weakly, so get() may return null once the context is collected; that null then reaches
     * CaseExecutorThread, SystemMonitorExecutor and PcapExecuteObject.
     */
    private WeakReference<Context> context;

    /**
     * Copied into every CaseObject and used as the first part of each report file name.
     */
    private String planID = PlanID_Manual;// 默认是手动测试
    private String executeID = "0";
    private String taskName = "";
    /**
     * Written by parseCaseFile(File) and read later by parseCaseJson to build the param and script
     * paths. It stays empty until a zip has been parsed, so JSON-only parsing yields empty paths
     * unless an earlier zip set it.
     */
    private String filePathWithoutSuffix;

    private AutoEngineManager manager;

    /**
     * By default cases unzip into the case temp directory and reports go to the test-case report
     * directory; setExecutePath and setReportPath can replace both.
     */
    public CaseFileParser(Context context, CaseExecutorConf conf) {
        super();
        this.context = new WeakReference<Context>(context);
        this.conf = conf;
        this.executePath = AppPaths.resolvePath(AppPaths.caseTempDir);
        this.reportPath = AppPaths.resolvePath(AppPaths.testCaseReportDir);
        filePathWithoutSuffix = "";
    }

    public CaseFileParser(Context context, CaseExecutorConf conf, AutoEngineManager manager) {
        this(context, conf);
        this.manager = manager;
    }


    /**
     * createCaseObject reads these values when it runs, so they must be set before any parse call
     * whose cases should carry them.
     */
    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public void setExecuteID(String executeID) {
        this.executeID = executeID;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setExecutePath(String executePath) {
        this.executePath = executePath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }


    /**
     * 解析测试用例列表文件，生成测试用例执行体
     *
     * @param testCaseFile
     * @param caseIndexID
     * @param caseNumberFlag
     * @param language
     * @param appId
     * @return
     */
    public ArrayList<CaseExecutorThread> parseCaseFile(File testCaseFile, int caseIndexID,
                                                       int caseNumberFlag, String language, String appId) {
        // Each of the caseNumberFlag passes unzips and parses the file again and builds a separate
        // CaseObject. A flag of 0 or less returns an empty list. A pass whose object comes back
        // null, for example when the item name can't be read, is skipped.
        ArrayList<CaseExecutorThread> executorList = new ArrayList<>();

        CaseObject caseObject = null;
        for (int i = 0; i < caseNumberFlag; i++) {
            caseObject = parseFileToCaseObject(testCaseFile, caseIndexID, language, appId);
            if (caseObject != null) {
                executorList.add(getCaseExecuteThreadObject(caseObject));
            }
        }
        return executorList;
    }

    /**
     * Same loop as the file version, but the case comes from the bean's JSON strings. The
     * parameter JSON is attached directly, and no zip is touched.
     */
    public ArrayList<CaseExecutorThread> parseCaseJsonObject(CaseJsonBean caseJsonBean, int caseIndexID,
                                                             int caseNumberFlag, String language, String appId) {
        ArrayList<CaseExecutorThread> executorList = new ArrayList<>();

        CaseObject caseObject = null;
        for (int i = 0; i < caseNumberFlag; i++) {
            caseObject = parseJsonToCaseObject(caseJsonBean, caseIndexID, language, appId);
            if (caseObject != null) {
                executorList.add(getCaseExecuteThreadObject(caseObject));
            }
        }
        return executorList;
    }

    /**
     * For "abc.zip" the package is unzipped into executePath/abc, and case.json is then read from
     * that folder.
     */
    public CaseItem parseCaseFile(File testCaseFile) {
        // 对testcase 文件夹的处理 解压
        String fileName = testCaseFile.getName();
        fileName = fileName.replace(".zip", "");

        // The unzip result does not stop the method; case.json is read whether the unzip succeeded
        // or not.
        if (ZipUtil.unZip(testCaseFile.getAbsolutePath(), executePath + File.separator + fileName)) {
        }
        //对case.json 进行处理
        filePathWithoutSuffix = executePath + File.separator + testCaseFile.getName().substring(0, testCaseFile.getName().length() - ".zip".length());
        // Also stored in filePathWithoutSuffix so that parseCaseJson, called next, can build the
        // paths to CaseX.json and Xscript.txt inside the unzipped folder.
        String caseInfo = FileUtils.ReadFile(filePathWithoutSuffix + "/case.json", "");
        CaseItem caseItem = parseCaseJson(caseInfo);
        return caseItem;
    }

    /**
     * Keys are matched without regard to case; unknown keys are ignored. On any parse or cast
     * failure the exception is swallowed and the CaseItem returns with none of its setters
     * applied, since they all run after the key loop. The result is never null.
     */
    public CaseItem parseCaseJson(String caseJson) {
        CaseItem ret = new CaseItem();
        try {
            JSONObject jsObject = new JSONObject(caseJson);
            // Walks the keys in whatever order JSONObject gives them; for duplicate-insensitive
            // matches such as "Version" and "version", the one seen last wins.
            Iterator itt = jsObject.keys();
            String basestandardnum = "";
            String childfilename = "";
            boolean configflag = false;
            String createtime = "";
            String taskitemname = "";
            String testdomain = "";
            String version = "";
            String casenumber = "";
            String caseParamPath = "";
            String caseScriptPath = "";
            while (itt.hasNext())   //遍历
            {
                String name = (String) itt.next();//获取属性名

                if (name.equalsIgnoreCase("basestandardnum")) {
                    basestandardnum = (String) jsObject.get(name);
                } else if (name.equalsIgnoreCase("childfilename")) {
                    childfilename = (String) jsObject.get(name);
                } else if (name.equalsIgnoreCase("configflag")) {
                    // The value must be a JSON boolean; a string such as "true" fails the cast and
                    // sends control to the catch blocks.
                    configflag = (boolean) jsObject.get(name);
                } else if (name.equalsIgnoreCase("createtime")) {
                    createtime = (String) jsObject.get(name);
                } else if (name.equalsIgnoreCase("taskitemname")) {
                    taskitemname = (String) jsObject.get(name);
                } else if (name.equalsIgnoreCase("testdomain")) {
                    testdomain = (String) jsObject.get(name);
                } else if (name.equalsIgnoreCase("version")) {
                    version = (String) jsObject.get(name);
                } else if (name.equalsIgnoreCase("casenumber")) {
                    casenumber = (String) jsObject.get(name);
                }

            }
            // With taskitemname "Ping" and folder /x/abc this gives /x/abc/CasePing.json and
            // /x/abc/Pingscript.txt. Both paths stay empty when no zip has been parsed.
            caseParamPath = TextUtils.isEmpty(filePathWithoutSuffix) ? "" : filePathWithoutSuffix + File.separator + "Case" + taskitemname + ".json";
            caseScriptPath = TextUtils.isEmpty(filePathWithoutSuffix) ? "" : filePathWithoutSuffix + File.separator + taskitemname + "script.txt";

            ret.setBaseStandardNum(basestandardnum);
            ret.setChildFileName(childfilename);
            ret.setConfigflag(configflag);
            ret.setCreatetime(createtime);
            ret.setTaskitemname(taskitemname);
            ret.setTestDomain(testdomain);
            ret.setVersion(version);
            ret.setCasenumber(casenumber);
            ret.setCaseParamPath(caseParamPath);
            ret.setCaseScriptPath(caseScriptPath);
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 解析测试任务列表文件，生成测试任务执行体
     *
     * @param srcZipFileList
     * @return
     */
    public List<TaskObject> parseFilesToTaskObjects(List<File> srcZipFileList) {
        // Files whose parse returns null, which happens when the unzip fails, are left out, so the
        // result can be shorter than the input list.
        List<TaskObject> plans = new ArrayList<>();
        TaskObject plan = null;
        for (File srcZipFile : srcZipFileList) {
            plan = parseFileToTaskObject(srcZipFile);
            if (plan != null) {
                plans.add(plan);
            }
        }
        return plans;
    }


    /***
     * 解析测试任务列表文件，生成测试用例执行体
     *
     * @param originalFile 测试计划文件
     * @return
     */
    public TaskObject parseFileToTaskObject(File originalFile) {
        // These locals shadow the reportPath field; task packages use the remote report directory,
        // not the case report directory.
        String taskPath = AppPaths.resolvePath(AppPaths.planTempDir);
        String reportPath = AppPaths.resolvePath(AppPaths.remoteTestReportDir);
        // 对Plan文件夹的处理 解压
        String fileName = originalFile.getName();
        fileName = fileName.replace(".zip", "");

        // For "plan1.zip" the package unzips into planTempDir/plan1. The source zip is deleted in
        // both branches, whether the unzip succeeds or fails.
        if (ZipUtil.unZip(originalFile.getAbsolutePath(), taskPath + File.separator + fileName)) {
            originalFile.delete();
            // A DebugCTPType of 4 selects the Task.conf layout. Note the argument order differs
            // between the two helpers: V3 takes the zip-log path before the report path.
            if (GlobalConfEngine.DebugCTPType == 4) {
                return parseFileToTaskObjectV3(originalFile, taskPath, reportPath, taskPath + File.separator + originalFile.getName().substring(0, originalFile.getName().length() - ".zip".length()));
            } else {
                return parseFileToTaskObject(originalFile, reportPath, taskPath, taskPath + File.separator + originalFile.getName().substring(0, originalFile.getName().length() - ".zip".length()));
            }
        } else {
            originalFile.delete();
            return null;
        }
    }

    /**
     * The null check never fires here, because parseCaseFile(File) always returns an item.
     */
    private CaseObject parseFileToCaseObject(File caseFile, int caseIndexID, String language, String appId) {
        CaseItem caseItem = parseCaseFile(caseFile);
        if (caseItem == null) {
            return null;
        }
        return createCaseObject(caseItem, caseIndexID, language, appId);
    }

    private CaseObject parseJsonToCaseObject(CaseJsonBean caseJsonBean, int caseIndexID, String language, String appId) {
        CaseItem caseItem = parseCaseJson(caseJsonBean.getCaseJson());
        if (caseItem == null) {
            return null;
        }
        // The bean's parameter JSON is put on the item directly, whereas the file route records
        // only a path to the parameter file.
        caseItem.setCaseParam(caseJsonBean.getCaseParamJson());
        return createCaseObject(caseItem, caseIndexID, language, appId);
    }

    /**
     * Builds the runnable case. It copies the shared fields and the CaseExecutorConf flags,
     * derives the report folder and file name from one timestamp, attaches the monitor and capture
     * helpers when their flags are on, and then lets dispathCaseCapacity choose the plugin. The
     * result is null only when the item name can't be lowercased.
     */
    private CaseObject createCaseObject(CaseItem caseItem, int caseIndexID, String language, String appId) {
        CaseObject caseObject = new CaseObject();
        caseObject.setAppID(appId);
        caseObject.setLanguage(language);
        caseObject.setCaseItem(caseItem);
        caseObject.setPlanID(planID);
        caseObject.setExecuteID(executeID);
        caseObject.setTaskName(taskName);
        caseObject.setCaseIndexID(caseIndexID);
        // Without a conf the upload, monitor, capture, device-info and event-logger flags keep the
        // CaseObject defaults.
        if (conf != null) {
            caseObject.setUploadReportAnyNW(conf.isUploadAnyNetwork());
            caseObject.setUploadReportAuto(conf.isUploadReportAuto());
            caseObject.setMonitorCase(conf.isMonitorWhenTesting());
            caseObject.setCapturePacket(conf.isCapturePacketWhenTesting());
            caseObject.setDeviceInfo(conf.isDeviceInfoWhenTesting());
            caseObject.setEventlogger(conf.isEventloggerWhenTesting());
        }

        String planNo = planID;
        // 根据planID来生成测试报表的路径信息
        long currentTime = System.currentTimeMillis();
        // Example: planID "12345678" is filed under the 11111111 folder, while "00000000" stays
        // under its own folder.
        if (!planNo.equals(PlanID_Manual)) {
            planNo = PlanID_Auto;
        }
        // 获取DetailReport的名称
        String reportFileName = planID + "_" + caseObject.getCaseItem().getBaseStandardNum()
                + "_" + executeID + "-"
                + DateFormater.format4(currentTime);
        // 初始化前转板的路径信息
        String reportOutputPath = reportPath + File.separator + planNo + File.separator
                + caseObject.getCaseItem().getChildFileName() + File.separator
                + DateFormater.format5(currentTime);
        // Example: reportPath/00000000/<childfilename>/<format5 of now>. The detail report file
        // name is built as planID_baseStandardNum_executeID-<format4 of now>, and both share
        // currentTime, so they describe the same moment.
        caseObject.setCaseReportOutputPath(reportOutputPath);
        caseObject.setCaseReportZipPath(executePath + File.separator);

        // These paths are plain string concatenation of the external storage root and the AppPaths
        // entries.
        caseObject.setCaseTempPath(Environment.getExternalStorageDirectory() + AppPaths.tempDir);
        caseObject.setCaseDataPath(Environment.getExternalStorageDirectory() + AppPaths.dataDir);
        caseObject.setCaseLogPath(Environment.getExternalStorageDirectory() + AppPaths.logDir);

        // set SystemMonitorConf
        if (caseObject.isMonitorCase()) {
            // The monitor CSV goes into the report output folder, named after the detail report
            // with ".monitor.csv" appended.
            String fileName = reportFileName + ".monitor.csv";
            SystemMonitorConf mconf = new SystemMonitorConf();
            mconf.reportFilePath = reportOutputPath + File.separator + fileName;
            mconf.reportZipDirPath = executePath + File.separator;
            mconf.recordInterval = SystemMonitorExternalSettings.monitor_interval;
            // The three flags below choose which extra columns go into the monitor CSV; the record
            // interval comes from SystemMonitorExternalSettings.
            mconf.writeReportInterval = 2;
            // 以下标志位决定是否记录到监控csv文件中
            mconf.isconsum = true;
            mconf.isdischarge = true;
            mconf.isvillage = true;

            mconf.languageCode = language;

            // The executor is only created and attached here; starting it is left to whoever runs
            // the case.
            caseObject.setMonitorCaseObject(
                    new SystemMonitorExecutor(context.get(), mconf)
            );
        }
        // The capture file names are derived from reportFileName plus ".pcap", with the detail and
        // summary suffixes added after that.
        if (caseObject.isCapturePacket()) {
            String fileName = reportFileName + ".pcap";
            PcapConfiguration pconf = new PcapConfiguration();
            pconf.reportDetailFilePath = fileName + ".pcap.detail.csv";
            pconf.reportAbstractFilePath = fileName + ".pcap.summary.csv";
            pconf.reportZipDirPath = executePath + File.separator;

            caseObject.setPcapExecuteObject(
                    new PcapExecuteObject(context.get(), pconf)
            );
        }
        // 接下来需要根据CaseItem的taskItemName来确定所需执行器的位置。
        return dispathCaseCapacity(caseObject);
    }

    /**
     * Each thread gets the current context, the case, no third argument, and the optional
     * AutoEngineManager, which is null when the two-argument constructor was used.
     */
    private CaseExecutorThread getCaseExecuteThreadObject(CaseObject caseObject) {
        return new CaseExecutorThread(context.get(), caseObject, null, manager);
    }

    /**
     * Maps the lowercased task item name to a plugin file and an entry class name stored on the
     * case. A name that matches no branch leaves both as empty strings and still returns the case.
     */
    private CaseObject dispathCaseCapacity(CaseObject caseObject) {
        String file = "";
        String instance = "";// 直接存储类的包路径名称就可以,

        String itemName = "";

        try {
            // A null item name throws here, and the method returns null, so the callers drop this
            // case.
            itemName = caseObject.getCaseItem().getTaskitemname().toLowerCase();
        } catch (Exception e) {
            OTSLog.e("", "111---dispathCaseCapacity---exception-->" + e.getMessage());
            return null;
        }

        // Several names share one plugin: ftpdownload and ftpupload use the FTP jar, the three
        // http names share one apk, and dial/answer, dialmos/answermos and newdial/newanswer each
        // pair on one apk.
        if (itemName.equals("speedtest")) {
            file = "OTS_Speedtest.apk";
            instance = "com.evrerel.speedtest.SpeedTestManager";
        } else if (itemName.equals("ping")) {
            file = "OTS_Ping.apk";
            instance = "com.evrerel.ping.PingActivity";
        } else if (itemName.equals("ftpdownload") || itemName.equals("ftpupload")) {
            file = "OTS_FTP.jar";
            instance = "com.evrerel.ftp.OTSFtpPlug";
        } else if (itemName.equals("http") || itemName.equals("httpupload") || itemName.equals("httpdownload")) {
            file = "OTS_Http.apk";
            instance = "com.evrerel.http.HttpActivity";
        } else if (itemName.equals("reside")) {
            file = "OTS_NetworkLingering.apk";
            instance = "com.evrerel.networklingering.NetWorkLingeringActivity";
        } else if (itemName.equals("browse")) {
            file = "OTS_Browse.apk";
            instance = "com.evrerel.browse.WebActivity";
        } else if (itemName.equals("sms")) {
            file = "OTS_SMS.apk";
            instance = "com.evrerel.sms.MainActivity";
        } else if (itemName.equals("mms")) {
            file = "OTS_MMS.apk";
            instance = "com.evrerel.mms.MainActivity";
        } else if (itemName.equals("dial")) {
            file = "OTS_Phone.apk";
            instance = "com.evrerel.phone.MainActivity";
        } else if (itemName.equals("answer")) {
            file = "OTS_Phone.apk";
            instance = "com.evrerel.phone.MainActivity";
        } else if (itemName.equals("dialmos")) {
            file = "OTS_MOSPhone.apk";
            instance = "com.chinamobile.ots.mosphone.MosMainActivity";
        } else if (itemName.equals("answermos")) {
            file = "OTS_MOSPhone.apk";
            instance = "com.chinamobile.ots.mosphone.MosMainActivity";
        } else if (itemName.equals("email")) {
            file = "OTS_Email.apk";
            instance = "com.evrerel.email.EmailActivity";
        } else if (itemName.equals("ifly")) {
            file = "OTS_Lingxi.apk";
            instance = "com.evrerel.lingxi.LingxiActivity";
        } else if (itemName.equals("pcap")) {
            file = "OTS_PCAP.apk";
            instance = "com.evrerel.ots_cap.MainActivity";
        } else if (itemName.equalsIgnoreCase("traceroute")) {
            file = "OTS_TraceRoute.jar";
            instance = "com.evrerel.ots.plugin.traceroute.OTSTraceRoutePlug";
        } else if (itemName.equalsIgnoreCase("dns")) {
            file = "OTS_DnsPlug.jar";
            instance = "com.evrerel.ots.plugin.OTSDnsPlug";
        } else if (itemName.equalsIgnoreCase("libpcap")) {
            file = "OTS_LibPCAP.apk";
            instance = "com.chinamobile.ots.stb.LibPcapActivity";
        } else if (itemName.equalsIgnoreCase("monitor")) {
            file = "OTS_Monitor.apk";
            instance = "com.evrerel.monitor.CasesMonitor";
        } else if (itemName.equals("newdial")) {
            file = "OTS_NewPhone.apk";
            instance = "com.chinamobile.ots.newcall.MainActivity";
        } else if (itemName.equals("newanswer")) {
            file = "OTS_NewPhone.apk";
            instance = "com.chinamobile.ots.newcall.MainActivity";
        } else if (itemName.equals("smsquery")) {
            file = "OTS_SMSQuery.apk";
            instance = "com.evrerel.sms.SMSQuery";
        } else if (itemName.equals("smsreceive")) {
            file = "OTS_SMSReceive.apk";
            instance = "com.evrerel.sms.SMSReceive";
        } else if (itemName.equals("applist")) {
            file = "OTS_Applist.apk";
            instance = "com.evrerel.ots.applist.ApplicationListActivity";
        } else if (itemName.equals("uiautomator")) {//第三方的UI测试工具
            file = "OTS_UIAutomator.apk";
            instance = "com.chinamobile.ots.uiautomator.UIAutomatorEngine";
        } else if (itemName.equals("video")) {//视频测试工具
            // Video sets only a marker file name and an empty class name.
            file = "OTS_VIDEO_CAPACITY";
            instance = "";
        }

        // Called on every path that reaches this point, so a stale capacity from an earlier
        // assignment is always replaced.
        caseObject.setCaseCapacityFileName(file);
        caseObject.setCaseCapacityClassName(instance);

        return caseObject;
    }

    /**
     * Reads Task.json from the unzipped folder. Each field sits in its own try, so a missing or
     * mistyped key keeps its default, and when the file is absent or invalid planJson stays null.
     * Every lookup then throws and is swallowed, leaving a TaskObject of defaults with no items.
     * The file path recorded is that of the zip, which the caller has already deleted.
     */
    private TaskObject parseFileToTaskObject(File originalFile, String reportPath, String zipLogPath, String taskPath) {
        TaskObject plan = new TaskObject();
        // ReadFile is given a null default, so a missing Task.json leaves taskRule as that default
        // and the JSONObject constructor then fails.
        String taskRule = FileUtils.ReadFile(taskPath + "/Task.json", null);
        plan = new TaskObject();
        plan.setFilePath(originalFile.getAbsolutePath());
        JSONObject planJson = null;
        try {
            planJson = new JSONObject(taskRule);
        } catch (Exception e) {
        }
        long taskid = 0;
        try {
            taskid = planJson.getLong("taskid");
        } catch (Exception e) {
        }
        String taskname = "";
        try {
            taskname = planJson.getString("taskname");
        } catch (Exception e) {
        }
        int exectype = 0;
        try {
            exectype = planJson.getInt("exectype");
        } catch (Exception e) {
        }
        long exectime = 0;
        try {
            exectime = planJson.getLong("exectime");
        } catch (Exception e) {
        }
        int resultType = 0;
        try {
            resultType = planJson.getInt("resultType");
        } catch (Exception e) {
        }
        // Defaults: interval, execorder and repeattimes start at 1; every other numeric field
        // starts at 0.
        int interval = 1;
        try {
            interval = planJson.getInt("interval");
        } catch (Exception e) {
        }
        int execorder = 1;
        try {
            execorder = planJson.getInt("execorder");
        } catch (Exception e) {
        }
        int repeattimes = 1;
        try {
            repeattimes = planJson.getInt("repeattimes");
        } catch (Exception e) {
        }
        int taskItemNum = 0;
        try {
            taskItemNum = planJson.getInt("taskitemnum");
        } catch (Exception e) {
        }
        int excuteid = 0;
        try {
            excuteid = planJson.getInt("excuteid");
        } catch (Exception e) {
        }
        int heartbeat = 0;
        try {
            heartbeat = planJson.getInt("heartbeat");
        } catch (Exception e) {
        }
        int hbinterval = 0;
        try {
            hbinterval = planJson.getInt("hbinterval");
        } catch (Exception e) {
        }
        plan.setTaskID(taskid);
        plan.setTaskname(taskname);
        plan.setExectype(exectype);
        plan.setExectime(exectime);
        plan.setResultType(resultType);
        plan.setInterval(interval);
        plan.setExecorder(execorder);
        plan.setRepeattimes(repeattimes);
        plan.setTaskitemnum(taskItemNum);
        plan.setExcuteid(excuteid);
        plan.setHeartbeat(heartbeat);
        plan.setHeartbeatInterval(hbinterval);

        plan.setReportPath(reportPath);
        // zipLogPath here is the plan temp directory, and a trailing separator is added.
        plan.setZipLogPath(zipLogPath + File.separator);
        JSONArray taskItemJsonArray = null;
        try {
            taskItemJsonArray = planJson.getJSONArray("taskitem");
        } catch (Exception e1) {
        }
        if (taskItemJsonArray != null) {
            // These three are declared outside the loop, so an item missing one of the keys keeps
            // the value read from the previous item.
            String taskItemName = "";
            String taskItemId = "";
            String scriptitem = "";
            for (int j = 0; j < taskItemJsonArray.length(); j++) {
                TaskObject.TaskItem taskItem = plan.new TaskItem();
                // Each element is cast to JSONObject; taskItemid must be a JSON string, because
                // get() is cast to String before it is parsed as an integer.
                JSONObject object = (JSONObject) taskItemJsonArray.opt(j);
                try {
                    taskItemId = (String) object.get("taskItemid");
                } catch (JSONException e) {
                }
                try {
                    taskItemName = (String) object.get("taskitemname");
                } catch (JSONException e) {
                }
                try {
                    scriptitem = object.getString("scriptitem");
                } catch (JSONException e) {
                }

                taskItem.taskID = plan.getTaskID();
                try {
                    // A non-numeric id such as "a1" is ignored, and taskItemid keeps whatever the
                    // TaskItem holds by default.
                    taskItem.taskItemid = Integer.parseInt(taskItemId);
                } catch (NumberFormatException e) {
                }
                taskItem.taskitemname = taskItemName;
                taskItem.scriptitem = scriptitem;

                // 在这里自行处理taskItem对应的脚本文件的处理
                String taskDir = AppPaths.resolvePath(AppPaths.taskDir);
                // Script packages are looked up by name as taskDir/<scriptitem>.zip, not inside
                // the unzipped plan folder.
                String scriptFileName = taskDir + File.separator + taskItem.scriptitem + ".zip";
                File file = new File(scriptFileName);
                // The script file is kept only when it exists and its canonical path lies under
                // taskDir; otherwise scriptFile is null.
                if (!file.exists() || !isInsideDir(new File(taskDir), file)) {
                    taskItem.scriptFile = null;
                } else {
                    taskItem.scriptFile = file;
                }

                plan.taskItemList.add(taskItem);
            }
        }
        return plan;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix
     * check. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator is added so that a base of /data/task does not match
            // /data/task2/x.zip, while /data/task/x.zip does match.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the Task.conf layout. It takes the priority flag and the sequence list from the file,
     * builds one TaskItemV3 for each entry in the case subfolder, and fills the legacy fields with
     * fixed defaults. Parse failures are printed and skipped, leaving false, empty or null values
     * in place.
     */
    private TaskObject parseFileToTaskObjectV3(File originalFile, String zipLogPath, String reportPath, String taskPath) {
        TaskObject plan = new TaskObject();
        String appConf = FileUtils.ReadFile(taskPath + "/Task.conf", null);
        plan = new TaskObject();
        // Unlike the legacy parser, the path stored here is the unzipped folder rather than the
        // zip.
        plan.setFilePath(taskPath);
        JSONObject planJson = null;
        try {
            planJson = new JSONObject(appConf);
        } catch (Exception e) {
        }
        boolean priority = false;
        try {
            priority = planJson.getBoolean("priority");
        } catch (Exception e) {
            e.printStackTrace();
        }
        plan.setPriority(priority);
        ArrayList<TaskObject.SequenceInfo> sequenceinfo = new ArrayList<>();
        TaskObject.SequenceInfo myOb;
        JSONArray sequenceInfoJsonArray = null;
        try {
            sequenceInfoJsonArray = planJson.getJSONArray("sequenceinfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray caseListJsonArray = null;
        // Like caseListJsonArray and select, these are declared outside the loop, so a sequence
        // entry that fails part-way keeps the remaining values from the previous entry.
        String caseamount = "";
        String executemode = "";
        String executetime = "";
        String order = "";
        String precaseNo = "";
        String select = "";
        String prewait = "";

        // Each sequence entry becomes a SequenceInfo whose CaseList holds one select string per
        // caselist element.
        for (int i = 0; sequenceInfoJsonArray != null && i < sequenceInfoJsonArray.length(); i++) {
            myOb = plan.new SequenceInfo();
            ArrayList<TaskObject.SequenceInfo.CaseList> caselist = new ArrayList<>();
            try {
                JSONObject jsonObject = sequenceInfoJsonArray.getJSONObject(i);
                caseamount = jsonObject.getString("caseamount");
                executemode = jsonObject.getString("executemode");
                executetime = jsonObject.getString("executetime");
                order = jsonObject.getString("order");
                precaseNo = jsonObject.getString("precaseNo");
                prewait = jsonObject.getString("prewait");
                caseListJsonArray = jsonObject.getJSONArray("caselist");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If this entry had no caselist, the array from the previous entry is iterated again.
            for (int j = 0; caseListJsonArray != null && j < caseListJsonArray.length(); j++) {
                try {
                    JSONObject jsonObject2 = caseListJsonArray.getJSONObject(j);
                    select = jsonObject2.getString("select");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                caselist.add(myOb.new CaseList(select));
            }
            myOb.setCaseamount(caseamount);
            myOb.setExecutemode(executemode);
            myOb.setExecutetime(executetime);
            myOb.setOrder(order);
            myOb.setPrecaseNo(precaseNo);
            myOb.setPrewait(prewait);
            myOb.setCaselist(caselist);
            sequenceinfo.add(myOb);
        }
        plan.setSequenceinfo(sequenceinfo);

        List<TaskObject.TaskItemV3> taskItemV3s = new ArrayList<>();
        plan.setTaskItemListV3(taskItemV3s);
        // Every file in the case subfolder becomes an item; a missing folder gives a null listing
        // and therefore no items. File.list gives no guaranteed order.
        File file = new File(taskPath + "/case/");//直接传一个文件路径 就可以
        String[] filesName = file.list();
        for (int k = 0; filesName != null && k < filesName.length; k++) {
            TaskObject.TaskItemV3 taskItemV3 = plan.new TaskItemV3();
            taskItemV3.scriptFile = new File(file.toString() + "/" + filesName[k]);
            // For "Ping.zip" both scriptitem and taskitemname become "Ping"; the name is taken
            // from the file with ".zip" removed, then trimmed.
            taskItemV3.scriptitem = new File(file.toString() + "/" + filesName[k].replace(".zip", "").trim()).getName();
            taskItemV3.taskitemname = new File(file.toString() + "/" + filesName[k].replace(".zip", "").trim()).getName();
            taskItemV3s.add(taskItemV3);
        }

        //老版本用到的字段设置默认值 用不到
        plan.setTaskID(0L);
        // These values match the legacy parser's defaults, so code that reads the old fields sees
        // the same values as for an empty Task.json.
        plan.setTaskname("");
        plan.setExectype(0);
        plan.setExectime(0);
        plan.setResultType(0);
        plan.setInterval(1);
        plan.setExecorder(1);
        plan.setRepeattimes(1);
        plan.setTaskitemnum(0);
        plan.setExcuteid(0);
        plan.setHeartbeat(0);
        plan.setHeartbeatInterval(0);

        // Because of the caller's argument order, zipLogPath here is the plan temp directory and
        // reportPath is the remote report directory.
        plan.setReportPath(reportPath);
        plan.setZipLogPath(zipLogPath + File.separator);

        return plan;
    }

}
