/*
 * Creates and drives automatic test engine managers for one app id and turns their results into
 * event-log records. The constructor sets up the global engine config with an EngineCallback and
 * builds a service-test helper stamped with the construction time. startTest clears engineIdle and
 * starts a new manager. Its EngineObserver sets engineIdle back to true in onCaseFinish and
 * refreshes device info. stopAndNotify hands the wait to a WaitStopThread, which polls setupReady
 * and engineIdle before stopping the service tests. close sets closing so that a finish arriving
 * during shutdown skips the device refresh.
 */
package com.chinamobile.ots.g.autoengine;

import android.content.Context;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SlientMonitor;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.engine.auto.servicetest.ServiceTestConnectionUtil;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.engine.report.exception.OTSCopyCapabilityFailExecption;
import com.chinamobile.ots.g.eventlog.EventLogManager;
import com.chinamobile.ots.device2.DeviceUpdater;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台任务引擎控制类
 */
public class AutoEngineController {
    
    /**
     * Manager from the most recent startTest. stopTest acts on it, and the observer's single-case
     * log lines read it.
     */
    private AutoEngineManager engineManager = null;

    private Context context;
    
    /**
     * Set once in the constructor, and formatted into the service-test helper's time stamp.
     */
    private long startTime = 0;
    
    private String appId;
    
    /**
     * Package-visible so that WaitStopThread can stop all service tests once the engine is idle.
     */
    ServiceTestConnectionUtil serviceTestUtil;
    
    private SlientMonitor silentMonitor = null;
    
    /**
     * Called on the WaitStopThread's thread, not on the thread that called stopAndNotify.
     */
    public interface StopCallback {
        void onStopped();
    }
    
    /**
     * WaitStopThread waits until both this flag and engineIdle are true.
     */
    boolean setupReady = true;
    
    /**
     * False from startTest until the observer's onCaseFinish runs.
     */
    boolean engineIdle = true;
    
    /**
     * Read in onCaseFinish to skip DeviceUpdater while the controller is closing.
     */
    private boolean closing = false;
    
    /**
     * A null or empty app id falls back to the context's package name, so appId stays null only
     * when the context is null too.
     */
    public AutoEngineController(Context pContext, String pAppId) {
        context = pContext;
        if(pAppId == null || pAppId.equals("")) {
            if(pContext != null) {
                appId = pContext.getPackageName();
            }
        } else {
            appId = pAppId;
        }
        // A capability-copy failure during global config init is only logged, so construction
        // still completes.
        try {
            GlobalConfEngine.init(pContext, new EngineCallback()); 
        } catch (OTSCopyCapabilityFailExecption e) {
            OTSLog.e("", "111---AutoEngineController init-->" + e.getMessage());
        }
        startTime = System.currentTimeMillis();
        // The helper gets the system-monitor task report dir and the start time formatted with
        // format4. Its last argument is null.
        final String reportpath = AppPaths.resolvePath(AppPaths.systemMonitorTaskReportDir);
        if (serviceTestUtil == null) {
            serviceTestUtil = new ServiceTestConnectionUtil(pContext, 
                    reportpath, 
                    DateFormater.format4(startTime)
                    , null);
        }
        closing = false;
    }
    
    public void close(){
        // Set first, so a finish callback arriving while the services shut down already sees it.
        closing = true;
        if(serviceTestUtil != null){
            serviceTestUtil.stopAll();
        }
        GlobalConfEngine.close();
    }

    /**
     * Returns a fresh manager with this app id and language "zh" without storing it in the field,
     * so stopTest does not reach it. Its observer is attached with setSelfObserver instead of
     * registerObserver.
     */
    public AutoEngineManager createManager() {
        AutoEngineManager engineManager = new AutoEngineManager(context);
        engineManager = new AutoEngineManager(context);
        engineManager.setAppID(appId);
        engineManager.setLanguage("zh");
        
        EngineObserver observer = new EngineObserver(engineManager);
        engineManager.setSelfObserver(observer);
        return engineManager;
    }

    public void startTest(String language,ArrayList<String> dateTime) {
        // Each call replaces the previous manager, so stopTest only reaches the latest one.
        engineManager = new AutoEngineManager(context);
        engineManager.setLanguage(language);
        
        EngineObserver observer = new EngineObserver(engineManager);
        engineManager.registerObserver(observer);
        
        engineManager.setAppID(appId);
        engineManager.setUploadReportAuto(true);
        // Set before the start call, so a finish reported on the callback thread is not overwritten.
        engineIdle = false;
        engineManager.startTestEngine("", dateTime, false);
    }
    
    public void stopTest(){
        // Does nothing before the first startTest.
        if (engineManager != null) {
            engineManager.stopTestEngine();
        }
    }
    
    public void stopAndNotify(StopCallback callback) {
        // Returns at once; the callback fires later, once the flags allow it.
        WaitStopThread wst = new WaitStopThread(this, callback);
        wst.start();
    }

    /**
     * Keeps the manager it was built for, so finishing detaches from that manager and not from
     * whatever the field holds later.
     */
    private class EngineObserver implements AutoEngineExecutionObserver{
        
        private AutoEngineManager manager = null;
        
        public EngineObserver(AutoEngineManager engineManager) {
            manager = engineManager;
        }

        @Override
        public void onTaskStart(int totalSize) {
            
        }

        @Override
        public void onCaseProgress() {
            
        }

        @Override
        public void onCaseFinish() {
            // Both detach calls run, so one observer class serves managers wired by
            // registerObserver (startTest) and by setSelfObserver (createManager).
            manager.unregisterObserver();
            manager.removeSelfObserver();
            // This release is what lets a waiting WaitStopThread go on.
            engineIdle = true;
            if (!closing) {
                DeviceUpdater.updateDevice(context, null);
            }
            // Reads this observer's own manager, which is set for both startTest and createManager.
            OTSLog.e("", "111---default case---onCaseFinish-->" + manager.isUploadReportAuto());
        }

        @Override
        public void onCaseInterrupt() {
        }

        @Override
        public void onTaskInterrupt() {
        }

        @Override
        public void onTaskFinish() {
        }
        
        @Override
        public void onSingleCaseFinish(String... paths) {
            OTSLog.e("", "111---default case---onSingleCaseFinish-->" + engineManager.isUploadReportAuto());
        }
        
        @Override
        public void onCaseStart(List<File> cases) {
        }

        @Override
        public void onSingleTaskFinish(TaskObject task) {
        }

        @Override
        public void onSingleCasePreStart(CaseExecuteStatusObject caseExecuteStatus) {
            OTSLog.e("", "111---default case---onSingleCasePreStart-->" + engineManager.isUploadReportAuto());
        }
        
        @Override
        public void onSingleCaseFinalKPI(CaseObject currentCase, String resultPath){
        }

        @Override
        public void onSingleCaseProgress(CaseObject currentCase, ArrayList<String> progress) {
        }

        @Override
        public void onSingleCaseProgressKPI(CaseObject currentCase, String resultPath){
        }

        @Override
        public void onSingleCaseSectionKPI(CaseObject currentCase, String resultPath){
            OTSLog.e("", "555----->" + resultPath);
            // split takes a regex, so the dollar sign is escaped. Example: "12.5$a$b" gives
            // EVENT_TESTRESULT_KPI=12.5, EVENT_TESTRESULT_P1=a and EVENT_TESTRESULT_P2=b.
            String[] values = resultPath.split("\\$");
            Map<String, String> fields = new HashMap<String, String>();
            fields.put("EVENT_LOG_TYPE", "TYPE_TESTRESULT");
            fields.put("EVENT_NAME", currentCase.getCaseItem().getChildFileName());
            fields.put("EVENT_TAG", currentCase.getCaseItem().getCasenumber());
            fields.put("EVENT_TESTRESULT_PLANID", currentCase.getPlanID());
            fields.put("EVENT_TESTRESULT_TYPE", currentCase.getCaseItem().getTaskitemname());
            fields.put("EVENT_TESTRESULT_NETWORK", NetworkUtil.getCurrentInUseNetworkType(context));
            for (int i = 0; i < values.length; i ++) {
                if (i == 0) {
                    fields.put("EVENT_TESTRESULT_KPI", values[i]);
                } else {
                    fields.put("EVENT_TESTRESULT_P" + i, values[i]);
                }
            }
            // Goes through the singleton EventLogManager, which hands the map to the event logger
            // library's report.
            EventLogManager.getInstance().logMap(fields);
        }

        @Override
        public void onSingleTaskStart(TaskObject task, int caseNumber, int totalSize) {
        }

    }
}
