/*
 * Runs a batch of test cases on a background thread. The start methods store the case files or
 * JSON beans and launch a Thread on run(), which empties the temp folder, holds a wake lock and
 * calls executeMoreCaseFiles. That method has CaseFileParser turn each source into
 * CaseExecutorThreads, starts them one after another or concurrently, and reports progress through
 * AutoEngineExecutionStateNotifier. It then waits for every thread before sending the finish
 * notice. stopLocalCases, called from another thread, sets isAllCaseExecuteInterrupt and stops the
 * threads in caseExecuteManagerThreadsForStop. Both of these are shared with the run thread, while
 * waitForAllCaseExecuteEnd polls isAllCasesFinish.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.util.common.AlertWakeLock;
import com.chinamobile.ots.util.common.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * the object for dispatching all cases' casesExecute in the sequence setted
 */

public class CaseExecutor implements Runnable {

    private WeakReference<Context> context;
    private CaseFileParser caseParser;
    /**
     * Threads that have been started and not yet cleared; stopLocalCases stops every thread in it.
     * After a run ends it is set to null.
     */
    private List<CaseExecutorThread> caseExecuteManagerThreadsForStop;
    private List<File> caseFiles;
    private List<CaseJsonBean> caseJsonBeans;
    private List<CaseExecuteStatusObject> caseExecuteStatusList;
    /**
     * Reset only by init, which only the constructors call, so once this executor has been
     * stopped, any later start on the same instance breaks out before running a case.
     */
    private boolean isAllCaseExecuteInterrupt = false;
    private boolean isExecuteConcurrently = false;
    /**
     * For a remote run it comes from the task object; the local start methods set it to 1. It is
     * passed to the parser for each source.
     */
    private int repeatTimes = 0;
    private AutoEngineManager engineManager = null;
    /**
     * Starts true, so waitForAllCaseExecuteEnd returns at once if no run has been started.
     */
    private boolean isAllCasesFinish = true;
    private CaseExecutorConf caseExecutorConf = null;

    public CaseExecutor(Context context, boolean isMonitorWhenTesting,
                        List<File> caseFiles, TaskObject taskObject, AutoEngineManager engineManager) {
        this.engineManager = engineManager;
        init(context);

        caseExecutorConf = new CaseExecutorConf();

        caseExecutorConf.setMonitorWhenTesting(isMonitorWhenTesting);
        caseExecutorConf.setUploadAnyNetwork(true);
        // Reports are uploaded automatically only when the task's result type is 0.
        caseExecutorConf.setUploadReportAuto(taskObject.getResultType() == 0);
        caseExecutorConf.setCapturePacketWhenTesting(false);
        caseExecutorConf.setRecordToDB(false);

        caseParser = new CaseFileParser(context, caseExecutorConf, engineManager);
        caseParser.setExecutePath(AppPaths.resolvePath(AppPaths.planTempDir));
        caseParser.setReportPath(AppPaths.resolvePath(AppPaths.remoteTestReportDir));
        // Task and execute IDs are numbers turned into strings by concatenation before they reach
        // the parser.
        caseParser.setPlanID(taskObject.getTaskID() + "");
        caseParser.setExecuteID(taskObject.getExcuteid() + "");
        caseParser.setTaskName(taskObject.getTaskname());
        repeatTimes = taskObject.getRepeattimes();
        this.caseFiles = caseFiles;
    }

    public CaseExecutor(Context context, AutoEngineManager engineManager) {
        this.engineManager = engineManager;
        init(context);
        caseExecutorConf = new CaseExecutorConf();
        caseExecutorConf.setMonitorWhenTesting(GlobalConfEngine.isMonitorWhenTesting);
        caseExecutorConf.setUploadAnyNetwork(GlobalConfEngine.isUploadAnyNetwork);
        caseExecutorConf.setUploadReportAuto(engineManager.isUploadReportAuto());
        caseExecutorConf.setCapturePacketWhenTesting(GlobalConfEngine.isCapturePacketWhenTesting);
        caseExecutorConf.setRecordToDB(false);

        caseParser = new CaseFileParser(context, caseExecutorConf, engineManager);

        // A non-empty app ID other than the app's own package marks a third-party caller. Its
        // reports go under thirdPartReportDir in a folder named after that app ID, tagged with the
        // manager's plan ID; in every other case the parser keeps its own paths.
        if (engineManager.getAppID() != null && !engineManager.getAppID().equals("")
                && !engineManager.getAppID().equals("com.chinamobile.ots")) {
            caseParser.setReportPath(
                    AppPaths.resolvePath(AppPaths.thirdPartReportDir + File.separator + engineManager.getAppID()));
            caseParser.setPlanID(engineManager.getPlanID());
        }

    }

    @Override
    public void run() {
        // The temp folder is wiped before each batch, and the wake lock is held for the whole
        // batch, including the final wait.
        FileUtils.delAllFile(Environment.getExternalStorageDirectory() + File.separator + AppPaths.tempDir);
        AlertWakeLock.acquire(context.get());
        executeMoreCaseFiles();
        AlertWakeLock.release();
    }

    /**
     * start executing the cases choosed
     *
     * @param caseFiles,
     *            all the choosed casesExecute for executing
     * @param isExecuteConcurrently,isExecuteConcurrently
     */
    public void startLocalCaseFiles(List<File> caseFiles,
                                    boolean isExecuteConcurrently) {
        this.isExecuteConcurrently = isExecuteConcurrently;
        this.caseFiles = caseFiles;
        repeatTimes = 1;
        isAllCasesFinish = false;
        // Returns at once; the run continues on the new thread.
        new Thread(this).start();
    }

    public void startLocalCaseJson(List<CaseJsonBean> caseJsonBeans,
                                   boolean isExecuteConcurrently) {
        this.isExecuteConcurrently = isExecuteConcurrently;
        // A null list becomes empty, so executeMoreCaseFiles finds no sources and only sends the
        // start and finish notices.
        this.caseJsonBeans = caseJsonBeans == null ? new ArrayList<>() : caseJsonBeans;
        repeatTimes = 1;
        isAllCasesFinish = false;
        new Thread(this).start();
    }

    public void startRemoteCases() {
        this.isExecuteConcurrently = false;
        // repeatTimes and caseFiles are not touched here; they keep the values the remote
        // constructor set from the task object.
        isAllCasesFinish = false;
        new Thread(this).start();
    }

    /**
     * stop executing all the cases
     */
    public void stopLocalCases() {
        // The flag is set first so that the run loop stops starting new cases; the loop then stops
        // the threads already launched. Sequential cases that have finished were already removed
        // from the list.
        isAllCaseExecuteInterrupt = true;
        if (caseExecuteManagerThreadsForStop != null) {
            for (CaseExecutorThread caseExecuteThread : caseExecuteManagerThreadsForStop) {
                caseExecuteThread.stopCaseExecuteThread();
            }
        }
    }

    private void init(Context context) {
        this.context = new WeakReference<Context>(context);
        caseExecuteManagerThreadsForStop = new ArrayList<>();
        caseExecuteStatusList = new ArrayList<>();
        isAllCaseExecuteInterrupt = false;
    }

    /**
     * execute all the cases choosed
     */
    private void executeMoreCaseFiles() {
        isAllCasesFinish = false;
        List<CaseExecutorThread> caseExecuteManagerThreads = null;
        int caseExecuteManagerThreadsCount = 0;
        // The local copy fixes the repeat count for the whole batch.
        int repeatTimes = this.repeatTimes;
        // Files win when there are any; otherwise the JSON beans are used. If both are null, no
        // case runs, but the start and finish notices are still sent.
        List<?> caseSources = caseFiles != null && !caseFiles.isEmpty() ? caseFiles : caseJsonBeans;

        if (caseExecuteManagerThreadsForStop == null) {
            caseExecuteManagerThreadsForStop = new ArrayList<>();
        } else {
            caseExecuteManagerThreadsForStop.clear();
        }
        if (caseExecuteStatusList == null) {
            caseExecuteStatusList = new ArrayList<>();
        } else {
            caseExecuteStatusList.clear();
        }

        // For a JSON run caseFiles is null, so observers receive null here.
        AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseStart(engineManager, caseFiles);
        if (caseSources != null) {
            String caseFileName = "N/A";
            int repeat_time = 1;
            CaseExecuteStatusObject caseStatusObject;
            for (int i = 0; i < caseSources.size(); i++) {
                Object obj = caseSources.get(i);
                if (obj instanceof File) {
                    caseExecuteManagerThreads = caseParser.parseCaseFile((File) obj, i, repeatTimes, engineManager.getLanguage(), engineManager.getAppID());
                } else if (obj instanceof CaseJsonBean) {
                    caseExecuteManagerThreads = caseParser.parseCaseJsonObject((CaseJsonBean) obj, i, repeatTimes, engineManager.getLanguage(), engineManager.getAppID());
                }
                caseExecuteManagerThreadsCount = caseExecuteManagerThreads.size();
                for (int j = 0; j < caseExecuteManagerThreadsCount; j++) {
                    CaseExecutorThread caseExecutorThread = caseExecuteManagerThreads.get(j);
                    // The break ends only the loop over this source's threads. The outer loop
                    // still parses each remaining source, and each one sends another interrupt
                    // notice before its first thread starts.
                    if (isAllCaseExecuteInterrupt) {
                        AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseInterrupt(engineManager);
                        break;
                    }
                    CaseObject caseObject = caseExecutorThread.getCaseObject();
                    caseExecuteManagerThreadsForStop.add(caseExecutorThread);

                    caseStatusObject = new CaseExecuteStatusObject();
                    caseStatusObject.setExecute_case_id(caseObject.getCaseItem()
                            .getBaseStandardNum());


                    caseStatusObject.setExecute_case_type(caseObject
                            .getCaseItem().getTaskitemname());
                    caseStatusObject.setExecute_case_index(caseObject.getCaseIndexID());
                    // The total counts the number of sources, not the threads the parser built
                    // from them.
                    caseStatusObject.setTotal_case_count(caseSources.size());

                    if (!isExecuteConcurrently) {
                        // caseFileName holds the standard number of the previous sequential case,
                        // starting at "N/A". Example: two threads in a row with the same standard
                        // number are reported with repeat times 1 and 2.
                        if (caseFileName.equals(caseObject.getCaseItem().getBaseStandardNum())) {
                            repeat_time++;
                        }
                        caseStatusObject.setExecute_case_repeattime(repeat_time);
                        AutoEngineExecutionStateNotifier.getInstance()
                                .notifyOnSingleCasePreStart(engineManager, caseStatusObject);
                    }
                    // Checked again because a stop may arrive while the pre-start observers run.
                    if (isAllCaseExecuteInterrupt) {
                        AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseInterrupt(engineManager);
                        break;
                    }
                    caseExecutorThread.startCaseExecuteThread(isExecuteConcurrently);
                    // In sequential mode the report paths are read and the per-case finish notice
                    // is sent as soon as startCaseExecuteThread returns.
                    if (!isExecuteConcurrently) {
                        caseFileName = caseObject.getCaseItem().getBaseStandardNum();
                        String abstractPath = caseObject.getCaseDetailReportFilePathAbsolute();
                        String d_path = caseObject.getCaseAbstractReportFilePathAbsolute();
                        String deviceCasePath = "";
                        String monitorCasePath = "";
                        String pcapCasePath = "";
                        // The device, monitor and packet-capture reports are optional; each path
                        // stays an empty string when its object is absent.
                        if (caseObject.getDeviceInfoWriter() != null) {
                            deviceCasePath = caseObject.getDeviceInfoWriter().getReportOutputPath();
                        }
                        if (caseObject.getMonitorCaseObject() != null) {
                            monitorCasePath = caseObject.getMonitorCaseObject().getMonitorConfiguration().reportFilePath;
                        }
                        if (caseObject.getPcapExecuteObject() != null) {
                            pcapCasePath = caseObject.getPcapExecuteObject().getPcapConfiguration().reportAbstractFilePath;
                        }
                        AutoEngineExecutionStateNotifier
                                .getInstance().notifyOnSingleCaseFinish(
                                        engineManager, abstractPath, d_path,
                                        deviceCasePath,
                                        monitorCasePath,
                                        pcapCasePath);
                    } else {
                        // Concurrent cases get no pre-start or per-case finish notice; their
                        // status is recorded here as not finished.
                        caseStatusObject.setExecuteFinish(false);
                        caseExecuteStatusList.add(caseStatusObject);
                    }
                    // Between launches there is a 1 s pause, a garbage collection, then another 1
                    // s pause; interruptions during either sleep are ignored.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }

                    System.gc();

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    // A finished sequential case is dropped from the stop list and cleared.
                    // Concurrent ones stay in the list until the final wait.
                    if (!isExecuteConcurrently && caseExecuteManagerThreadsForStop != null && caseExecuteManagerThreadsForStop.contains(caseExecutorThread)) {
                        caseExecuteManagerThreadsForStop.remove(caseExecutorThread);
                        caseExecutorThread.clear();
                    }
                }
            }
        }
        // Runs even after a stop, so the finish notice is sent only after every thread still in
        // the list has ended.
        waitForAllCaseExecuteManagerThreadsEnd();
        // Set before the notices, so callers blocked in waitForAllCaseExecuteEnd are released even
        // if an observer takes a long time.
        isAllCasesFinish = true;
        if (caseExecuteManagerThreads != null) {
            caseExecuteManagerThreads.clear();
        }
        if (isAllCaseExecuteInterrupt) {
            AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseInterrupt(engineManager);
        }
        // Sent after every run, whether or not it was interrupted.
        AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseFinish(engineManager);
    }

    /**
     * Blocks the caller, polling every 800 ms; an interrupt during a sleep is printed and the loop
     * goes on.
     */
    public void waitForAllCaseExecuteEnd() {
        while (!isAllCasesFinish) {
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * wait for all casesExecute's end
     */
    private void waitForAllCaseExecuteManagerThreadsEnd() {
        if (caseExecuteManagerThreadsForStop != null) {
            for (CaseExecutorThread caseExecuteThread : caseExecuteManagerThreadsForStop) {
                // Threads that have already finished are not waited on, but every thread is
                // cleared.
                if (!caseExecuteThread.isCaseExecuteThreadFinish()) {
                    caseExecuteThread.waitForCaseExecuteThreadEnd();
                }
                caseExecuteThread.clear();
            }
            // Set to null so that a stopLocalCases call after the run does nothing; the next
            // executeMoreCaseFiles creates a new list.
            caseExecuteManagerThreadsForStop = null;
        }
    }

}
