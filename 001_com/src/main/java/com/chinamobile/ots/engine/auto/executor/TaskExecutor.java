/*
 * Runs a batch of remote test tasks one after another on a background thread. startRemoteCases
 * parses the case files into TaskObjects and builds one CaseExecutor per task from the script
 * files of its items. It records each executor in a stop list and in an insertion-ordered map,
 * then starts a thread running this object. run walks that map: for each task it reports a start
 * status, starts the executor, optionally runs a periodic heartbeat report, waits for the cases to
 * end, reports the end status and sleeps for the task's interval. stopTasks sets a flag the loop
 * checks, stops every executor's local cases and polls until the loop marks the batch finished.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务的控制类
 *
 */
public class TaskExecutor implements Runnable {
    /**
     * 待执行的n个任务
     */
    private List<TaskObject> taskObject_list;
    /**
     * 待执行的n个任务
     */
    private List<File> caseFiles;
    /**
     * 所有任务是否执行完毕
     */
    private boolean isTasksFinish = true;
    /**
     * 停止所有的任务
     */
    private boolean isTasksInterrupt = false;
    /**
     * Built in init with the plan temp directory as execute path and the remote report directory
     * as report path; turns the case files into TaskObjects.
     */
    private CaseFileParser caseParser;

    /**
     * 记录CaseExecutor与任务的映射
     */
    private Map<CaseExecutor, TaskObject> caseExecuteManager_taskObject_map = null;
    /**
     * Holds every CaseExecutor that startRemoteCases creates, so stopTasks reaches tasks the loop
     * has not started yet as well as the running one.
     */
    private List<CaseExecutor> tasks4stop;
    /**
     * Sends the start and end status messages and owns the heartbeat thread used while a task
     * runs.
     */
    private TaskStatusRepoter statusReporter;
    /**
     * Held weakly; context.get() returns null once the Context has been collected, and that value
     * is what each CaseExecutor receives.
     */
    private WeakReference<Context> context;

    /**
     * Passed to the parser, each executor and the notifier, and supplies uid, probeid and
     * authcookie for every status report.
     */
    private AutoEngineManager engineManager = null;

    public TaskExecutor(Context context) {
        init(context);
    }

    public TaskExecutor(Context context, AutoEngineManager engineManager) {
        this.engineManager = engineManager;
        init(context);
    }

    @Override
    public void run() {
        // Uses the map that startRemoteCases fills, which is why that method starts the thread
        // only as its last step.
        executeMoreTask(caseExecuteManager_taskObject_map);
    }

    /**
     * 执行远程任务
     *
     * @param caseFiles 配置文件
     */
    public void startRemoteCases(List<File> caseFiles) {
        this.caseFiles = caseFiles;
        // Each parsed TaskObject becomes exactly one CaseExecutor below.
        taskObject_list = caseParser.parseFilesToTaskObjects(this.caseFiles);
        for (TaskObject object : taskObject_list) {
            List<File> list = new ArrayList<File>();
            // DebugCTPType 4 reads taskItemListV3, any other value reads taskItemList; items
            // without a scriptFile are skipped, so a task can end up with an empty script list.
            if (GlobalConfEngine.DebugCTPType == 4) {
                for (TaskObject.TaskItemV3 item : object.taskItemListV3) {
                    if (item.scriptFile != null) {
                        list.add(item.scriptFile);
                    }
                }

            } else {
                for (TaskObject.TaskItem item : object.taskItemList) {
                    if (item.scriptFile != null) {
                        list.add(item.scriptFile);
                    }
                }
            }

            // Each CaseExecutor is stored both for stopping and in the map that run() walks; the
            // map keeps insertion order, so tasks run in the order the parser returned them.
            CaseExecutor caseExecuter = new CaseExecutor(context.get(), true, list, object, engineManager);
            tasks4stop.add(caseExecuter);
            caseExecuteManager_taskObject_map.put(caseExecuter, object);
        }
        new Thread(this).start();
    }

    /**
     * 停止执行所有任务及测试用例
     */
    public void stopTasks() {
        // Set before stopping the executors so the loop does not launch the next task once the
        // current one returns.
        isTasksInterrupt = true;
        for (CaseExecutor t : tasks4stop) {
            t.stopLocalCases();
        }
        //等待所有本地用例停止
        while (!isTaskFinish()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 所有任务是否执行完毕
     *
     * @return
     */
    public synchronized boolean isTaskFinish() {
        return isTasksFinish;
    }

    /**
     * Resets both flags and creates a fresh stop list and LinkedHashMap; the map's insertion order
     * is what fixes the run order.
     */
    private void init(Context context) {
        this.context = new WeakReference<Context>(context);
        // engineManager is assigned before init runs when the two-argument constructor is used.
        caseParser = new CaseFileParser(context, null, engineManager);
        caseParser.setExecutePath(AppPaths.resolvePath(AppPaths.planTempDir));
        caseParser.setReportPath(AppPaths.resolvePath(AppPaths.remoteTestReportDir));
        statusReporter = new TaskStatusRepoter(context);
        isTasksFinish = true;
        isTasksInterrupt = false;
        tasks4stop = new ArrayList<CaseExecutor>();
        caseExecuteManager_taskObject_map = new LinkedHashMap<CaseExecutor, TaskObject>();
    }

    /**
     * 执行多个任务
     *
     * @param caseExecuteManager_taskObject_map
     */
    private void executeMoreTask(Map<CaseExecutor, TaskObject> caseExecuteManager_taskObject_map) {
        // Cleared only once the thread is running, so between startRemoteCases and this line
        // isTaskFinish still reports true.
        isTasksFinish = false;

        AutoEngineExecutionStateNotifier.getInstance().notifyOnTaskStart(engineManager, caseExecuteManager_taskObject_map.size());

        Iterator<Map.Entry<CaseExecutor, TaskObject>> iter = caseExecuteManager_taskObject_map.entrySet().iterator();
        Map.Entry<CaseExecutor, TaskObject> entry;
        CaseExecutor caseExecuter;
        TaskObject taskObject;
        // One-based position passed with the total; for example the third of five tasks is
        // announced as 3 of 5.
        int taskSeq = 1;

        while (iter.hasNext()) {
            if (isTasksInterrupt) {
                break;
            }
            entry = iter.next();
            caseExecuter = entry.getKey();
            taskObject = entry.getValue();

            AutoEngineExecutionStateNotifier.getInstance().notifyOnSingleTaskStart(engineManager, taskObject, taskSeq, caseExecuteManager_taskObject_map.size());

            // The first item's scriptitem is sent as the case ID; it stays an empty string when
            // the chosen list is null or empty.
            String scriptid = "";
            if (GlobalConfEngine.DebugCTPType == 4) {
                if (taskObject.taskItemListV3 != null && !taskObject.taskItemListV3.isEmpty())
                    scriptid = taskObject.taskItemListV3.get(0).scriptitem;
            } else {
                if (taskObject.taskItemList != null && !taskObject.taskItemList.isEmpty())
                    scriptid = taskObject.taskItemList.get(0).scriptitem;
            }

            // State "101" marks the task start; the execute id is sent in the test-type slot and
            // the task ID in its own slot.
            statusReporter.sendExecuteStatus(taskObject.getTaskname(), "" + taskObject.getExcuteid(), "101", "" + taskObject.getTaskID(), scriptid, engineManager.getUid(), engineManager.getProbeid(), engineManager.getAuthcookie()); //开始任务
            // Checked again so a stop requested while the start report was being sent skips
            // starting this executor.
            if (isTasksInterrupt) {
                break;
            }
            caseExecuter.startRemoteCases();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            // Only tasks with heartbeat 1 get periodic reports; the "102" message is built once
            // here and resent every getInterval() ms until stopReportStatusTask.
            if (taskObject.getHeartbeat() == 1) {
                String report = statusReporter.getStatusString(taskObject.getTaskname(), "" + taskObject.getExcuteid(), "102", "" + taskObject.getTaskID(), scriptid, engineManager.getUid(), engineManager.getProbeid(), engineManager.getAuthcookie());
                statusReporter.startReportStatusTask(report, taskObject.getInterval());
            }

            //等待执行结束
            caseExecuter.waitForAllCaseExecuteEnd();
            // Same condition as the start, so the heartbeat thread is stopped only when one was
            // started for this task.
            if (taskObject.getHeartbeat() == 1) {
                statusReporter.stopReportStatusTask();
            }
            // State "103" marks the task end and is sent after the executor's cases have all
            // ended.
            statusReporter.sendExecuteStatus(taskObject.getTaskname(), "" + taskObject.getExcuteid(), "103", "" + taskObject.getTaskID(), scriptid, engineManager.getUid(), engineManager.getProbeid(), engineManager.getAuthcookie()); //结束任务

            AutoEngineExecutionStateNotifier.getInstance().notifyOnSingleTaskFinish(engineManager, taskObject);

            taskSeq++;
            try {
                // The task's interval is also the pause before the next task, and happens after
                // the last task too.
                Thread.sleep(taskObject.getInterval());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Reached both on normal completion and after a break, which is what releases the waiting
        // loop in stopTasks.
        isTasksFinish = true;

        AutoEngineExecutionStateNotifier.getInstance().notifyOnTaskFinish(engineManager);
    }
}
