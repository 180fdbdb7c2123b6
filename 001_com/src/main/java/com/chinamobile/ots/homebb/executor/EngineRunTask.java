/*
 * Runs one engine for a single case on an executor thread and holds that thread until the case
 * ends. It builds an AutoEngineManager with an EngineObserver for the case, starts it, registers
 * it with the owner so stopAllEngines can reach it, then polls once a second. The observer ends
 * the wait by setting finished. If a stop was requested and the case still hasn't finished after
 * more than 60 polls, the task calls onCaseFinish itself and leaves.
 */
package com.chinamobile.ots.homebb.executor;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.homebb.model.SelectCaseBean;
import com.chinamobile.ots.homebb.util.LogUtils;
import com.chinamobile.ots.homebb.util.MiscUtils;

import java.util.ArrayList;

/**
 * 启动拔测任务,调用AutoEngineManager
 */
class EngineRunTask implements Runnable {

    final CaseExecutor2 owner;
    private final String taskId;
    private final ArrayList caseList;
    private final SelectCaseBean caseInfo;

    /**
     * Written and read by this task's EngineObserver; finished ends the wait loop below.
     */
    boolean hasResult;
    boolean finished;

    EngineRunTask(CaseExecutor2 owner, String taskId, ArrayList caseList, SelectCaseBean caseInfo) {
        this.owner = owner;
        this.taskId = taskId;
        this.caseList = caseList;
        this.caseInfo = caseInfo;
        this.hasResult = false;
        this.finished = false;
    }

    @Override
    public void run() {

        int sttTime = 0;
        AutoEngineExecutionObserver autoEngineExecutionObserver = new EngineObserver(this,
                caseInfo);
        AutoEngineManager autoEngineManager = new AutoEngineManager(owner.context);
        autoEngineManager.setAppID("com.chinamobile.otshomebb");
        autoEngineManager.registerObserver(autoEngineExecutionObserver);
        autoEngineManager.setLanguage("zh");
        LogUtils.debug("qzt__taskid", "--" + taskId);
        autoEngineManager.setPlanID(taskId);
        autoEngineManager.setUploadReportAuto(false);
        autoEngineManager.startTestEngine(taskId, caseList, false);
        owner.engineManagers.add(autoEngineManager);
        // Clearing stopped here means the timeout counts only stop requests made after this engine
        // was started.
        owner.stopped = false;
        while (!finished) {
            if (owner.stopped) {
                // sttTime grows by one per one-second poll while stopped is true and is never
                // reset, so stopped seconds accumulate; with a stop at once, the 61st poll (after
                // about 60 seconds of sleep) triggers the forced finish.
                sttTime++;
            }
            // 请求停止后超过约60秒仍未结束，则认为停止超时，强制结束用例
            if (sttTime > 60) {
                LogUtils.debug("qzt_autoEngineExecutionObserver", "停止超时---");
                MiscUtils.writeLog(caseInfo.getCaseName() + "stop overTime");
                autoEngineExecutionObserver.onCaseFinish();
                break;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException iex) {
                iex.printStackTrace();
            }
        }
    }

}
