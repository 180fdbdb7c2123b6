/*
 * Gives the app one object for configuring and running automated tests. It holds identity and
 * setup values (user, probe, auth cookie, plan, app ID, language, download folder, auto-upload
 * flag) that executors read back through the getters. Each startTestEngine overload records the
 * paths and flags, then passes them to an AutoEngineExecutionController that was created with this
 * manager. Observers are registered with the AutoEngineExecutionStateNotifier singleton under this
 * manager. createResultParser maps a task type code to the KPI parser for that kind of test.
 */
package com.chinamobile.ots.engine.auto.control;

import android.content.Context;

import com.chinamobile.ots.engine.auto.executor.kpiparser.AnswerInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.BrowseInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.DNSInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.DialInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.ExecutingResultParser;
import com.chinamobile.ots.engine.auto.executor.kpiparser.FTPInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.HttpInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.NewDialInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.PingInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.SmsInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.SpeedTestInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.TraceRouteInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.VideoInfo;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;

import java.util.ArrayList;

public class AutoEngineManager {

    private AutoEngineExecutionController engineExecution = null;
    private AutoEngineExecutionObserver observer;
    /**
     * Overwritten by every startTestEngine overload that receives the flag; the two shorter path
     * overloads reuse whatever value is stored here.
     */
    private boolean mIsExecuteConcurrently = false;
    private boolean isRemoteTask = false;
    private AutoEngineExecutionObserver selfObserver;
    private ArrayList<String> case_paths;
    @Deprecated
    private ArrayList<String> case_paths_latest;
    private String language = "";
    private String appID = "";
    private String downloadFolder = "";

    private String uid = "";
    private String probeid = "";
    private String authcookie = "";
    /**
     * Default plan ID. CaseExecutor passes it to its parser only when the app ID names a
     * third-party app.
     */
    private String planID = "00000000";
    /**
     * Copied once from GlobalConfEngine when the manager is created, so later changes to the
     * global value do not reach this manager; CaseExecutor reads it through isUploadReportAuto for
     * each local run.
     */
    private boolean isUploadReportAuto = GlobalConfEngine.isUploadReportAuto;

    public boolean isUploadReportAuto() {
        return isUploadReportAuto;
    }

    public void setUploadReportAuto(boolean uploadReportAuto) {
        isUploadReportAuto = uploadReportAuto;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProbeid() {
        return probeid;
    }

    public void setProbeid(String probeid) {
        this.probeid = probeid;
    }

    public String getAuthcookie() {
        return authcookie;
    }

    public void setAuthcookie(String authcookie) {
        this.authcookie = authcookie;
    }


    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setLanguage(String language) {

        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public String getDownloadFolder() {
        return downloadFolder;
    }

    public void setDownloadFolder(String downloadFolder) {
        this.downloadFolder = downloadFolder;
    }

    public AutoEngineManager(Context context) {

        // The controller keeps this manager so that the executors it creates can read its settings
        // and notify its observers; concurrent execution is off by default.
        engineExecution = new AutoEngineExecutionController(context, this);
    }

    public AutoEngineManager(Context context, boolean mIsExecuteConcurrently) {

        engineExecution = new AutoEngineExecutionController(context, this);
        this.mIsExecuteConcurrently = mIsExecuteConcurrently;
    }

    public boolean ismIsExecuteConcurrently() {
        return mIsExecuteConcurrently;
    }

    public boolean isRemoteTask() {
        return isRemoteTask;
    }

    public ArrayList<String> getCasePaths() {
        return case_paths;
    }

    /**
     * Uses the stored concurrency flag and always runs locally. Calling this without the flag
     * resets a previous remote setting to false through the five-argument overload.
     */
    public void startTestEngine(String testType, ArrayList<String> case_paths, boolean isTest) {
        this.case_paths = case_paths;
        startTestEngine(testType, case_paths, isTest, mIsExecuteConcurrently, false);
    }

    public void startTestEngine(String testType, ArrayList<String> case_paths, boolean isTest,
                                boolean isRemoteTask) {
        this.case_paths = case_paths;
        this.isRemoteTask = isRemoteTask;
        // The stored concurrency flag is reused, so it is whatever the constructor or the last
        // start call left.
        startTestEngine(testType, case_paths, isTest, mIsExecuteConcurrently, isRemoteTask);
    }

    public void startTestEngine(String testType, ArrayList<String> case_paths, boolean isTest,
                                boolean mIsExecuteConcurrently, boolean isRemoteTask) {
        this.case_paths = case_paths;
        this.mIsExecuteConcurrently = mIsExecuteConcurrently;
        this.isRemoteTask = isRemoteTask;
        // With isTest true, only the paths and flags are recorded and no run starts.
        if (!isTest) {
            startTestEngineAction(case_paths, mIsExecuteConcurrently, isRemoteTask);
        }
    }

    /**
     * Clears case_paths, so getCasePaths returns null for a JSON run. The run is always local, and
     * there is no isTest check here, so the run always starts.
     */
    public void startTestEngine(ArrayList<CaseJsonBean> caseJsonBeans, boolean isExecuteConcurrently) {
        case_paths = null;
        this.mIsExecuteConcurrently = isExecuteConcurrently;
        this.isRemoteTask = false;
        engineExecution.startTest(caseJsonBeans, isExecuteConcurrently);
    }

    public void stopTestEngine() {
        if (engineExecution != null) {
            engineExecution.stopTest();
        }
    }

    public void registerObserver(AutoEngineExecutionObserver observer) {
        // Only the latest observer is remembered, so unregisterObserver removes that one. An
        // observer replaced here without being unregistered first stays registered with the
        // notifier.
        this.observer = observer;
        AutoEngineExecutionStateNotifier.getInstance().register(this, observer);
    }

    public void unregisterObserver() {
        if (observer != null) {
            AutoEngineExecutionStateNotifier.getInstance().unregister(this,
                    observer);
        }
    }

    public void setSelfObserver(AutoEngineExecutionObserver selfObserver) {
        // Kept in a slot separate from observer, so an internal listener and an app listener can
        // both be registered with this manager at the same time.
        this.selfObserver = selfObserver;
        AutoEngineExecutionStateNotifier.getInstance().register(
                this, selfObserver);
    }

    public void removeSelfObserver() {
        if (selfObserver != null) {
            AutoEngineExecutionStateNotifier.getInstance().unregister(
                    this, selfObserver);
        }
    }

    /**
     * Returns null for "03005" and for any code not listed, so callers must check for null. A null
     * taskType throws from equals. Example: "03011" falls into the HTTP branch and gives an
     * HttpInfo whose test type is set to "03011".
     */
    public ExecutingResultParser createResultParser(String taskType) {
        ExecutingResultParser executingResultParser = null;
        if (taskType.equals("02001")) {
            executingResultParser = new BrowseInfo();
        } else if (taskType.equals("03001")
                || taskType.equals("03011")
                || taskType.equals("03010")) {
            executingResultParser = new HttpInfo();
        } else if (taskType.equals("01001")) {
            executingResultParser = new SpeedTestInfo();
        } else if (taskType.equals("05001")) {
            executingResultParser = new DialInfo();
        } else if (taskType.equals("08001")) {
            executingResultParser = new NewDialInfo();
        } else if (taskType.equals("03002")
                || taskType.equals("03006")) {
            executingResultParser = new FTPInfo();
        } else if (taskType.equals("03005")) {
            executingResultParser = null;
        } else if (taskType.equals("02011")) {
            executingResultParser = new VideoInfo();
        } else if (taskType.equals("05002")) {
            executingResultParser = new SmsInfo();
        } else if (taskType.equals("05004")
                || taskType.equals("08002")) {
            executingResultParser = new AnswerInfo();
        } else if (taskType.equals("04002")) {
            executingResultParser = new PingInfo();
        } else if (taskType.equals("04003")) {
            executingResultParser = new DNSInfo();
        } else if (taskType.equals("04004")) {
            executingResultParser = new TraceRouteInfo();
        }
        // The test type is set only on a parser that was created, which avoids calling through the
        // null result.
        if (executingResultParser != null) {
            executingResultParser.setTestType(taskType);
        }
        return executingResultParser;
    }

    /**
     * Reached only from the five-argument startTestEngine when isTest is false.
     */
    private void startTestEngineAction(ArrayList<String> case_paths,
                                       boolean mIsExecuteConcurrently, boolean isRemoteTask) {
        this.mIsExecuteConcurrently = mIsExecuteConcurrently;
        // If case_paths_latest has been set, it replaces the given paths; if it has been set but
        // is empty, nothing starts at all.
        if (case_paths_latest == null) {
            engineExecution.startTest(case_paths, mIsExecuteConcurrently,
                    isRemoteTask);
        } else if(!case_paths_latest.isEmpty()){
            engineExecution.startTest(case_paths_latest,
                    mIsExecuteConcurrently,
                    isRemoteTask);
        }
    }

}
