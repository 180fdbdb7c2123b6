/*
 * Runs one case either on its own thread or on the caller's thread, wrapping CaseExecutorImpl with
 * optional per-case side tasks. The constructor stamps the report paths with the creation time.
 * run then starts the event logger, monitor, packet capture and device-info writer that the case
 * asks for, executes the case and blocks until its polling ends. After that it stops those side
 * tasks and uploads the report folder when auto-upload is set. Callers poll
 * isCaseExecuteThreadFinish, directly or through waitForCaseExecuteThreadEnd.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.callback.EngineProxy;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.lang.ref.WeakReference;

public class CaseExecutorThread extends Thread {
    private WeakReference<Context> context = null;
    private CaseObject caseObject = null;

    private CaseExecutorImpl caseExecutorImpl = null;

    private Looper mLooper = null;

    private Handler reportUploadHandler;

    private AutoEngineManager manager = null;

    /**
     * True until run begins; it becomes true again at the end of run, or through
     * stopCaseExecuteThread before any executor has been created.
     */
    private boolean isCaseExecuteThreadFinish = true;

    public CaseExecutorThread(Context ctx, CaseObject o,
                              Handler handler, AutoEngineManager mngr) {
        // context must be assigned before updateReportsExecuteTime, which builds the device-info
        // writer from it.
        context = new WeakReference<Context>(ctx);
        caseObject = o;
        manager = mngr;
        reportUploadHandler = handler;
        isCaseExecuteThreadFinish = true;
        // Report names use the construction time, not the time run starts.
        updateReportsExecuteTime(caseObject, System.currentTimeMillis());

    }

    public CaseObject getCaseObject() {
        return caseObject;
    }

    @Override
    public void run() {

        // Off the main thread, a Looper is prepared so that code running here can create a
        // Handler; a thread that already has one throws, and that is logged.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                Looper.prepare();
                mLooper = Looper.myLooper();
            } catch (Exception ex) {
                OTSLog.e("", "111---ex-->" + ex.getMessage());
            }
        }
        String eventLoggerPath = null;
        isCaseExecuteThreadFinish = false;
        // The executor, and with it the plug-in load, is created on the thread that runs the case.
        caseExecutorImpl = new CaseExecutorImpl(context.get(), caseObject, manager);
        if (caseObject.isEventlogger()) {
            // Replaces every "summary" in the summary path; for example …/P1_B2_E3-T.summary.csv
            // becomes …/P1_B2_E3-T.eventlogger.csv.
            eventLoggerPath = caseObject.getCaseAbstractReportFilePathAbsolute().replace("summary", "eventlogger");
            EngineProxy.getInstance().addEventloggerPath(eventLoggerPath);
        }
        // Side tasks start before the case runs and stop only after waitForThreadEnd, so they
        // cover the whole execution.
        if (caseObject.isMonitorCase()) {
            caseObject.getMonitorCaseObject().startMonitorThread();
        }
        if (caseObject.isCapturePacket()) {
            caseObject.getPcapExecuteObject().startPcapThread();
        }
        if (caseObject.isDeviceInfo()) {
            caseObject.getDeviceInfoWriter().writeCsvFile();
        }
        //执行
        caseExecutorImpl.executeCase();
        //测试项线程终止检测方式为等待线程中的isTaskThreadFinish()一直返回为true才退出
        caseExecutorImpl.waitForThreadEnd();

        if (caseObject.isDeviceInfo()) {
            // Waits at most 10000 ms for the device-info writer to finish.
            caseObject.getDeviceInfoWriter().waitForWriterThreadEnd(10000L);
        }
        if (caseObject.isMonitorCase()) {
            caseObject.getMonitorCaseObject().stopMonitorThread();
        }
        if (caseObject.isCapturePacket()) {
            caseObject.getPcapExecuteObject().stopPcapThread();
        }
        if (caseObject.isEventlogger()) {
            EngineProxy.getInstance().removeEventloggerPath(eventLoggerPath);
        }
        if (caseObject.isUploadReportAuto()) {

            // The upload is passed reportUploadHandler and the global setting for deleting source
            // files.
            EngineProxy.getInstance().uploadResultFolder(
                    caseObject.getAppID(),
                    caseObject.getCaseItem().getTaskitemname(),
                    caseObject.getCaseReportOutputPath(),
                    caseObject.getCaseReportZipPath(),
                    true, reportUploadHandler, GlobalConfEngine.isDeleteSrcReportFile);
        }
        // Set before the Looper is quit, so waiters are released even while the upload runs
        // asynchronously.
        isCaseExecuteThreadFinish = true;
        // quit is called first, so the following loop returns at once instead of blocking the
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper() && mLooper != null) {
            mLooper.quit();
            Looper.loop();
        }
    }

    /***
     * @param runInOtherThread
     * 另开一个线程执行用例
     * **/
    public void startCaseExecuteThread(boolean runInOtherThread) {
        // When true, the flag is cleared before start so that an immediate wait blocks; when
        // false, run executes synchronously on the caller's thread.
        if (runInOtherThread) {
            isCaseExecuteThreadFinish = false;
            start();
        } else {
            run();
        }
    }

    /**
     * If run has not yet created the executor, this only marks the case finished; otherwise it
     * asks the plug-in to stop.
     */
    public void stopCaseExecuteThread() {
        if (caseExecutorImpl != null) {
            caseExecutorImpl.stopTask();
        } else {
            isCaseExecuteThreadFinish = true;
        }
    }

    public boolean isCaseExecuteThreadFinish() {
        return isCaseExecuteThreadFinish;
    }

    /**
     * Checks every 20 ms and ignores interrupts.
     */
    public void waitForCaseExecuteThreadEnd() {
        while (!isCaseExecuteThreadFinish()) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Releases the executor first, because its clear also clears the shared case object.
     */
    public void clear() {
        if (caseExecutorImpl != null) {
            caseExecutorImpl.clear();
            caseExecutorImpl = null;
        }
        caseObject = null;
        reportUploadHandler = null;
        context = null;
    }

    /**
     * Every file shares the prefix planid_baseStandardNum_executeid-time; for P1, B2, E3 and a
     * time string T this gives the folder P1_B2_E3-T and the file P1_B2_E3-T.summary.csv.
     */
    private void updateReportsExecuteTime(CaseObject obtainCaseObject,
                                          long fileTime) {
        String abstartReportFileName = null;
        String detailFileName = null;
        String reportOutpath = null;
        String planid = obtainCaseObject.getPlanID();
        String executeid = obtainCaseObject.getExecuteID();
        String baseStandardnum = obtainCaseObject.getCaseItem().getBaseStandardNum();
        abstartReportFileName = planid + "_" + baseStandardnum + "_"
                + executeid + "-" + DateFormater.format4(fileTime) + ".summary.csv";
        reportOutpath = planid + "_" + baseStandardnum + "_"
                + executeid + "-" + DateFormater.format4(fileTime);
        // Appends to the existing output path, so calling this a second time would nest another
        // folder.
        obtainCaseObject.setCaseReportOutputPath(obtainCaseObject.getCaseReportOutputPath() + File.separator + reportOutpath);
        // The detail file is the summary name with its suffix swapped, for example
        // P1_B2_E3-T.detail.csv.
        detailFileName = abstartReportFileName.replace(".summary.csv",
                ".detail.csv");
        obtainCaseObject.setCaseAbstractReportFilePathAbsolute(obtainCaseObject.getCaseReportOutputPath()
                + File.separator + abstartReportFileName);
        obtainCaseObject.setCaseDetailReportFilePathAbsolute(obtainCaseObject.getCaseReportOutputPath() + File.separator + detailFileName);
        // The device-info, monitor and pcap files use the same prefix in the same folder, each
        // with its own suffix.
        if (obtainCaseObject.isDeviceInfo()) {
            String deviceInfo = planid + "_" + baseStandardnum + "_"
                    + executeid + "-" + DateFormater.format4(fileTime) + ".deviceinfo.csv";
            String deviceInfoPath = obtainCaseObject.getCaseReportOutputPath() + File.separator + deviceInfo;
            obtainCaseObject.setDeviceInfoWriter(new DevicewriteCsv(context.get(),
                    deviceInfoPath, obtainCaseObject.getLanguage()));
        }
        if (obtainCaseObject.isMonitorCase()) {
            String monitorFileName = planid + "_" + baseStandardnum + "_"
                    + executeid + "-" + DateFormater.format4(fileTime) + ".monitor.csv";
            String monitorFilePath = obtainCaseObject.getCaseReportOutputPath() + File.separator + monitorFileName;
            obtainCaseObject.getMonitorCaseObject().updateMonitorReportFilePath(monitorFilePath);
        }
        if (obtainCaseObject.isCapturePacket()) {
            String detailfileName_pcap = planid + "_" + baseStandardnum + "_"
                    + executeid + "-" + DateFormater.format4(fileTime) + ".pcap.detail.csv";
            String detailfilePath_pcap = obtainCaseObject.getCaseReportOutputPath() + File.separator + detailfileName_pcap;
            String summaryName_pcap = planid + "_" + baseStandardnum + "_" + executeid + "-" + DateFormater.format4(fileTime) + ".pcap.summary.csv";
            String summaryPath_pcap = obtainCaseObject.getCaseReportOutputPath() + File.separator + summaryName_pcap;
            obtainCaseObject.getPcapExecuteObject().updatePcapReportFilePath(detailfilePath_pcap, summaryPath_pcap);
        }
    }
}
