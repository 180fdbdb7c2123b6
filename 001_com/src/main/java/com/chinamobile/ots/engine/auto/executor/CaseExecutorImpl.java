/*
 * Runs one test case by loading a plug-in class from a capacity file and driving it through
 * reflection. The constructor resolves the plug-in file path, loads the class and builds one
 * instance of it. executeCase calls setup4test with a Bundle of case, server and device settings.
 * Only when setup does not report failure does it call executeTest and start a polling thread.
 * That thread reads finish state, status lists, report rows and KPI strings from the plug-in every
 * 800 ms and forwards them to the execution-state notifier and the report manager. It then calls
 * teardown4test and sets isTaskThreadFinish, which waitForThreadEnd reads under the object lock.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.engine.callback.EngineProxy;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.engine.report.EngineReportManager;
import com.chinamobile.ots.engine.support.EngineDataCenter;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;
import com.chinamobile.ots.videotest.OTS_VideoTestDoor;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CaseExecutorImpl {
    /**
     * Held weakly, yet the constructor, setupForTask and getSettings call get() directly, so the
     * Context must stay reachable for as long as the case runs.
     */
    private WeakReference<Context> contextWR = null;
    CaseObject caseObject = null;
    @Deprecated
    private boolean isinterrupt = false;// 此标志是否可用待定
    /**
     * Starts true, becomes false only when setup succeeds, and returns to true from the polling
     * thread after teardown; it is read and written through the synchronized accessors.
     */
    private boolean isTaskThreadFinish = true;

    /**
     * dexpath is the full path of the capacity file; dexoutputpath is the app files directory,
     * passed to the class loader as its optimized-output directory.
     */
    private String dexpath = null, dexoutputpath = null;
    /**
     * Either the built-in video door class or a class loaded from dexpath; every reflective call
     * below is looked up on it and invoked on instance.
     */
    Class<?> pluginClass = null;
    Object instance = null;
    private Bundle paramBundle4Test = null;

    /**
     * Maps a case number to its class loader; it is filled only for the browse capacity and then
     * handed to EngineDataCenter.
     */
    private Map<String, DexClassLoader> dexMaps = null;

    /**
     * Also passed to the plug-in inside the settings Bundle; it stays null when the built-in video
     * class is used.
     */
    private MyDexClassLoader pluginClassLoader = null;

    // 通过反射从能力库类中取得的方法
    private Method setupTest = null, teardown = null, stopExecute = null, executeTest = null;
    /**
     * Looked up afresh by each polling thread before its loop starts.
     */
    Method isFinishMethod = null,
            checkStatus = null, obtainSummaryReportInfo = null, obtainDetailReportInfo = null, obtainSectionKPI = null,
            obtainFinalKPI = null,
            obtainProgressKPI = null;

    private AutoEngineManager manager = null;
    EngineReportManager rmanager = null;
    /**
     * kpi相关数平台回掉函数相关变量
     **/
    private String progressKPI_temp;
    /**
     * The last KPI strings that were sent; sendKPIInfo compares each new value against these so
     * that a repeated value is not sent twice.
     */
    private String finalKPI_temp;
    private String sectionKPI_temp;
    private EngineDataCenter engineDataCenter = null;

    //构造函数

    /**
     * @param context 上下文环境
     * @param obj     CaseObject类用来封装任务实体，任务参数，任务版本等等
     */
    public CaseExecutorImpl(Context context, CaseObject obj, AutoEngineManager manager) {
        this.engineDataCenter = EngineDataCenter.getInstance();
        this.dexMaps = new HashMap<String, DexClassLoader>();
        contextWR = new WeakReference<Context>(context);
        caseObject = obj;
        this.manager = manager;
        isinterrupt = false;
        isTaskThreadFinish = true;
        String dexpathTemp = contextWR.get().getFilesDir().getAbsolutePath();
        // With inner capacity enabled the file is read from the app files directory, otherwise
        // from the configured capacities directory; for a capacity file named a.apk this gives
        // filesDir/a.apk or capacitiesDir/a.apk.
        dexpath = GlobalConfEngine.isUseInnerCapacity ? dexpathTemp : AppPaths
                .resolvePath(AppPaths.capacitiesDir);
        dexpath = dexpath + File.separator + caseObject.getCaseCapacityFileName();
        dexoutputpath = contextWR.get().getFilesDir().getAbsolutePath()
                + File.separator;
        // The report manager is built before loading, and loading runs last because it needs both
        // dexpath and dexoutputpath.
        rmanager = new EngineReportManager(context);
        //装载流程
        LoadAPK(context, dexpath, dexoutputpath);
    }

    // 执行测试
    public void executeCase() {
        // Runs on the caller's thread: setup and executeTest are synchronous here, and only status
        // polling moves to a new thread.
        executeCaseAction();
    }

    public void executeCaseAction() {
        //通过反射方法获得setuptest的方法，并执行，把结果保存在taskStatus（成功或失败），再去判断成功的话执行下面流程
        //最后一个参数bundle param4setup装着不同测试项的具体测试参数
        String taskStatus = setupForTask();

        // A null status, or one containing "fail" in any letter case, stops the case; for example
        // "OK" proceeds, while "FAIL" or "timeout|fail" does not.
        if (taskStatus == null || taskStatus.toLowerCase().contains("fail")) {
            // No polling thread is started on this path, so isTaskThreadFinish stays true and
            // waitForThreadEnd returns at once.
            isinterrupt = true;
            isTaskThreadFinish = true;
            // 还可以准备 测试结果数据
            String startExecuteInfo = "";
            if (taskStatus != null && taskStatus.contains("|fail")) {
                startExecuteInfo = DateFormater.format11(System.currentTimeMillis()) + ": " + taskStatus.split("\\|")[0];
            }
        } else {
            // The flag is cleared before executeTest runs, so a caller that waits blocks until the
            // polling thread finishes.
            isinterrupt = false;
            isTaskThreadFinish = false;

            // 执行测试
            executeImp();

            // 在线程里监听测试结束，同时监听测试状态。
            checkExecuteStatus();
        }
    }


    /**
     * @return 返回测试结果
     */
    private String setupForTask() {
        // Defaults to "fail", so a missing method or an exception thrown by the plug-in counts as
        // a setup failure in executeCaseAction.
        String result_setupForTask = "fail";
        try {
            // getDeclaredMethod only finds a method declared on the plug-in class itself, not an
            // inherited one; setAccessible also lets a non-public method be invoked.
            setupTest = pluginClass.getDeclaredMethod("setup4test",
                    new Class[]{Context.class, Bundle.class});
            setupTest.setAccessible(true);
            paramBundle4Test = getSettings();
            result_setupForTask = (String) setupTest.invoke(instance, contextWR.get(),
                    paramBundle4Test);
        } catch (Exception e) {
        }
        return result_setupForTask;
    }

    /**
     * Asks the plug-in to stop and does not touch isTaskThreadFinish; the polling loop ends only
     * once the plug-in reports that it has finished.
     */
    public void stopTask() {
        try {
            stopExecute = pluginClass.getDeclaredMethod("stopTask", new Class[0]);

            stopExecute.setAccessible(true);
            stopExecute.invoke(instance, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 任务执行结束释放资源
    final void clear4Task() {
        try {
            teardown = pluginClass.getMethod("teardown4test", new Class[0]);
            teardown.invoke(instance, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把任务的参数保存在bundle中
     **/
    private Bundle getSettings() {
        // Builds the Bundle that setup4test receives; the plug-in reads its parameters by these
        // key names.
        Bundle settings = new Bundle();

        settings.putString("taskItemChildFileName", caseObject.getCaseItem()
                .getChildFileName());
        settings.putString("taskItemParamPath", caseObject.getCaseItem()
                .getCaseParamPath());//计划参数的路径
        settings.putString("taskItemParam", caseObject.getCaseItem()
                .getCaseParam());
        settings.putString("taskItemScriptPath", caseObject.getCaseItem()
                .getCaseScriptPath());
        settings.putString("taskItemOutputPath",
                caseObject.getCaseAbstractReportFilePathAbsolute());
        settings.putString("taskItemOutputDetailReportPath",
                caseObject.getCaseDetailReportFilePathAbsolute());
        // The manager's download folder takes precedence when it is non-empty; otherwise the
        // case's own temp path is used.
        String tempPath = "";
        if (manager != null) {
            tempPath = manager.getDownloadFolder();
        }
        settings.putString(
                "taskItemTempPath",
                TextUtils.isEmpty(tempPath) ? caseObject.getCaseTempPath() : tempPath.toString());
        settings.putString("taskItemDataPath", caseObject.getCaseDataPath());
        settings.putString("taskItemLogPath", caseObject.getCaseLogPath());
        settings.putString("OTSPackageName", contextWR
                .get().getPackageName());

        settings.putString("OTSVersionName",
                ComponentUtil.getSelfVersionName(contextWR.get(), AppPaths.version));
        settings.putString("baseStandardNum", caseObject.getCaseItem()
                .getBaseStandardNum());
        settings.putString("localPhoneNum", GlobalConfEngine.selfphonenumber);
        settings.putString("targetPhoneNum", GlobalConfEngine.targetphonenumber);
        settings.putString("OTSCloudServerIP", ServerConfig.host);
        settings.putString("OTSCloudServerPort", ServerConfig.port);
        settings.putString("DetailReportPath", AppPaths.detailReportDir);
        settings.putString("OTSLanguageCode", caseObject.getLanguage());

        // Probe info is optional: if fetching it throws, none of the five probe keys are written,
        // and any empty field is written as "N/A".
        DeviceState.ProbeInfo probeInfo = null;
        try {
            probeInfo = DeviceState.getInstance().getProbeInfo();
        } catch (Exception e) {
        }
        if (probeInfo != null) {
            settings.putString(
                    "TestPhoneNumber",
                    TextUtils.isEmpty(probeInfo.getDeviceId()) ? "N/A" : probeInfo.getDeviceId());
            settings.putString("TestProvince",
                    TextUtils.isEmpty(probeInfo.getHostName()) ? "N/A" : probeInfo.getHostName());
            settings.putString(
                    "TestDistrict",
                    TextUtils.isEmpty(probeInfo.getIpAddress()) ? "N/A" : probeInfo.getIpAddress());
            settings.putString("TestDescription",
                    TextUtils.isEmpty(probeInfo.getModel()) ? "N/A" : probeInfo.getModel());
            settings.putString(
                    "UserRole",
                    TextUtils.isEmpty(probeInfo.getManufacturer()) ? "N/A" : probeInfo
                            .getManufacturer());
        }
        // If the network info cannot be read, the DualStandby key is left out entirely rather than
        // being set to false.
        try {
            settings.putBoolean("DualStandby", DeviceState.getInstance().getNetworkInfo()
                    .isDualStandby());
        } catch (Exception e) {
        }

        // When the app ID is empty or equals this package, the global test description replaces
        // the TestDescription value written from the probe model above.
        if (TextUtils.isEmpty(caseObject.getAppID())
                || caseObject.getAppID()
                .equalsIgnoreCase(contextWR.get().getPackageName())) {
            settings.putString("TestDescription", GlobalConfEngine.testDescription);
        }

        // Null when the built-in video class is used, because no loader was created in that case.
        settings.putSerializable("DexClassLoader", pluginClassLoader);
        settings.putString("uid", EngineProxy.getInstance().getUid());
        settings.putString("probeid", EngineProxy.getInstance().getProbeid());
        settings.putBoolean("Debug", IOTSLoggerConf.DEBUG);

        return settings;
    }

    /**
     * Runs the test synchronously; an exception is only printed, and executeCaseAction still
     * starts the polling thread afterwards.
     */
    private void executeImp() {
        try {
            executeTest = pluginClass.getDeclaredMethod("executeTest",
                    new Class[0]);
            executeTest.setAccessible(true);
            executeTest.invoke(instance, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 装载类
     **/
    private void LoadAPK(Context context, String dexpath, String dexoutputpath) {
        // The video capacity uses a class that is compiled into the app, so no class loader is
        // created and dexMaps stays unchanged.
        if (dexpath.contains("OTS_VIDEO_CAPACITY")) {
            pluginClass = new OTS_VideoTestDoor().getClass();
        } else {
            // An apk or dex file is given the system class loader as its parent, while a jar file
            // gets the app's loader so that it can resolve the host's own classes.
            ClassLoader parentClassLoad = ClassLoader.getSystemClassLoader();
            if (dexpath.endsWith(".jar")) {
                parentClassLoad = context.getClassLoader();
            }
            try {
                pluginClassLoader = new MyDexClassLoader(dexpath,
                        dexoutputpath, null, parentClassLoad);
                pluginClass = pluginClassLoader.loadClass(caseObject
                        .getCaseCapacityClassName());
                // Only the browse capacity's loader is recorded, keyed by case number, and the
                // whole map is then published to the shared data center.
                if (dexpath.contains("OTS_Browse.apk")) {
                    dexMaps.put(caseObject.getCaseItem().getCasenumber(),
                            pluginClassLoader);
                    engineDataCenter.setDexMaps(dexMaps);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Needs a public no-argument constructor; if loading failed, pluginClass is null, the
        // resulting exception is printed and instance stays null.
        try {
            instance = pluginClass.getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 新建一个线程每隔0.8秒去获取正在执行用例的相关信息（包括测试报告、状态信息等）
     * 并把这些信息回调给上层APP
     **/
    private void checkExecuteStatus() {
        // Polls the running plug-in until it reports finish, then tears it down and marks the task
        // finished.
        final Thread executeCheckThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        boolean isFinish = false;
                        List<String> statusList = null;
                        List<String> summaryInfo = null;
                        List<String> detailInfo = null;
                        String sectionKpi = null;
                        String finalKpi = null;
                        String progressKpi = null;
                        // The report paths are set before the first poll, so that the first write
                        // lands in this case's files.
                        rmanager.setSummaryReportPath(caseObject.getCaseAbstractReportFilePathAbsolute());
                        rmanager.setDetailReportPath(caseObject.getCaseDetailReportFilePathAbsolute());
                        try {
                            // Gives executeTest's work a head start before the first status read.
                            Thread.sleep(800);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        try {
                            // Uses getMethod, so every hook must be public; isTestFinish and
                            // checkStatus2 failures are printed, while the report and KPI hooks
                            // are optional and fail silently.
                            isFinishMethod = pluginClass.getMethod(
                                    "isTestFinish", new Class[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            checkStatus = pluginClass.getMethod(
                                    "checkStatus2", new Class[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            obtainSummaryReportInfo = pluginClass
                                    .getMethod("obtainSummaryReportInfo",
                                            new Class[0]);
                        } catch (Exception e) {

                        }
                        try {
                            obtainDetailReportInfo = pluginClass
                                    .getMethod("obtainDetailReportInfo",
                                            new Class[0]);
                        } catch (Exception e) {

                        }
                        try {
                            obtainSectionKPI = pluginClass.getMethod(
                                    "obtainSectionKPI", new Class[0]);
                        } catch (Exception e) {
                        }
                        try {
                            obtainFinalKPI = pluginClass.getMethod(
                                    "obtainFinalKPI", new Class[0]);
                        } catch (Exception e) {
                        }
                        try {
                            obtainProgressKPI = pluginClass.getMethod(
                                    "obtainProgressKPI", new Class[0]);
                        } catch (Exception e) {
                        }
                        while (isFinish == false) {
                            try {
                                // Each hook has its own try block, so a hook that fails keeps the
                                // value it returned in the previous round.
                                isFinish = (Boolean) isFinishMethod.invoke(
                                        instance, new Object[0]);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                statusList = (List<String>) checkStatus.invoke(
                                        instance, new Object[0]);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                detailInfo = (List<String>) obtainDetailReportInfo
                                        .invoke(instance);

                            } catch (Exception e1) {

                            }
                            try {
                                summaryInfo = (List<String>) obtainSummaryReportInfo
                                        .invoke(instance);
                            } catch (Exception e1) {

                            }
                            try {
                                sectionKpi = (String) obtainSectionKPI
                                        .invoke(instance);
                            } catch (Exception e1) {

                            }
                            try {
                                progressKpi = (String) obtainProgressKPI
                                        .invoke(instance);
                            } catch (Exception e1) {
                            }
                            try {
                                finalKpi = (String) obtainFinalKPI
                                        .invoke(instance);
                            } catch (Exception e1) {
                            }

                            // Case names in this list, compared ignoring case, get their status
                            // list reformatted for display and have their report rows written on
                            // every round.
                            boolean tempUiFix = false;
                            String caseName = caseObject.getCaseItem().getTaskitemname();
                            if (caseName.equalsIgnoreCase("ftpdownload")
                                    || caseName.equalsIgnoreCase("ftpupload")
                                    || caseName.equalsIgnoreCase("uiautomator")
                                    || caseName.equalsIgnoreCase("ping")
                                    || caseName.equalsIgnoreCase("browse")
                                    || caseName.equalsIgnoreCase("http")
                                    || caseName.equalsIgnoreCase("httpupload")
                                    || caseName.equalsIgnoreCase("httpdownload")
                                    || caseName.equalsIgnoreCase("speedtest")
                                    || caseName.equalsIgnoreCase("dial")
                                    || caseName.equalsIgnoreCase("answer")
                                    || caseName.equalsIgnoreCase("mms")
                                    || caseName.equalsIgnoreCase("newanswer")
                                    || caseName.equalsIgnoreCase("newdial")
                                    || caseName.equalsIgnoreCase("applist")
                                    || caseName.equalsIgnoreCase("dialmos")
                                    || caseName.equalsIgnoreCase("answermos")
                                    || caseName.equalsIgnoreCase("sms")
                                    || caseName.equalsIgnoreCase("email")
                                    || caseName.equalsIgnoreCase("video")
                                    || caseName.equalsIgnoreCase("traceroute")
                                    || caseName.equalsIgnoreCase("dns")) {
                                tempUiFix = true;
                            }
                            // Status is sent first, then KPIs, then report rows; the loop test
                            // runs only after this round, so the round that sees finish still
                            // reports.
                            sendEventChange(statusList, tempUiFix, caseName);
                            sendKPIInfo(progressKpi, sectionKpi, finalKpi);
                            if (tempUiFix) {
                                rmanager.writeReportInfo(detailInfo, summaryInfo, caseObject);
                            }

                            try {
                                Thread.sleep(800);
                            } catch (InterruptedException e) {
                            }
                        }
                        // Teardown runs before the flag is set, so waitForThreadEnd returns only
                        // after the plug-in has released its resources.
                        clear4Task();
                        setTaskThreadFinish(true);
                    }
                });
        executeCheckThread.start();

    }

    /**
     * Synchronized so that the waiting thread sees the value written by the polling thread.
     */
    public synchronized boolean isTaskThreadFinish() {
        return isTaskThreadFinish;
    }

    final synchronized void setTaskThreadFinish(boolean isTaskThreadFinish) {
        this.isTaskThreadFinish = isTaskThreadFinish;
    }

    final void sendEventChange(List<String> statusList, boolean tempUiFix, String itemName) {
        if (statusList != null) {
            // A copy of the list is sent; for listed case names it is replaced with the report
            // manager's display list, which is cast to ArrayList.
            ArrayList<String> listNetMsg = new ArrayList<String>(statusList);
            if (tempUiFix == true) {
                listNetMsg = (ArrayList<String>) rmanager.addShowListNetMsg(statusList,
                        caseObject.getLanguage(), itemName);
            }
            AutoEngineExecutionStateNotifier.getInstance()
                    .notifyOnSingleCaseProgress(manager, caseObject,
                            listNetMsg);
        }
    }

    /**
     * 发送不同的kpi信息
     */
    final void sendKPIInfo(String progressKPI, String sectionKPI, String finalKPI) {
        // Each KPI is sent only when it is non-empty and differs from the last one sent; for
        // example progress "50", "50", "60" yields two notifications.
        if (!TextUtils.isEmpty(progressKPI)
                && !progressKPI.equals(progressKPI_temp)) {
            AutoEngineExecutionStateNotifier.getInstance()
                    .notifyOnSingleCaseProgressKPI(manager, caseObject,
                            progressKPI);
            progressKPI_temp = progressKPI;
        }
        if (!TextUtils.isEmpty(sectionKPI)
                && !sectionKPI.equals(sectionKPI_temp)) {
            AutoEngineExecutionStateNotifier.getInstance()
                    .notifyOnSingleCaseSectionKPI(manager, caseObject,
                            sectionKPI);
            sectionKPI_temp = sectionKPI;
        }
        if (!TextUtils.isEmpty(finalKPI)
                && !finalKPI.equals(finalKPI_temp)) {
            AutoEngineExecutionStateNotifier.getInstance()
                    .notifyOnSingleCaseFinalKPI(manager, caseObject,
                            finalKPI);
            finalKPI_temp = finalKPI;
        }
    }

    /**
     * 判断线程状态
     **/
    public void waitForThreadEnd() {
        // Checks once per second and ignores interrupts, so the wait ends only when the polling
        // thread sets the flag.
        while (!isTaskThreadFinish()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
        }
    }

    /**
     * Drops the plug-in and its hooks and clears the case object; the polling thread reads these
     * fields, so call this only after waitForThreadEnd has returned.
     */
    public void clear() {
        pluginClass = null;
        instance = null;
        paramBundle4Test = null;
        if (caseObject != null) {
            caseObject.clear();
            caseObject = null;
        }
        teardown = null;
        setupTest = null;
        stopExecute = null;
        executeTest = null;
        isFinishMethod = null;
        checkStatus = null;

    }


    /**
     * Serializable so that the loader can travel in the settings Bundle through putSerializable.
     */
    public class MyDexClassLoader extends DexClassLoader implements
            Serializable {

        private static final long serialVersionUID = 1L;


        public MyDexClassLoader(String dexPath, String optimizedDirectory,
                                String librarySearchPath, ClassLoader parent) {
            super(dexPath, optimizedDirectory, librarySearchPath, parent);
        }

    }


}
