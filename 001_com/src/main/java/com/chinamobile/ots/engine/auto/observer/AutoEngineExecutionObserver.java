package com.chinamobile.ots.engine.auto.observer;

import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动化引擎执行的流程中各个环节的观察者
 * 
 */
public interface AutoEngineExecutionObserver {
	/**
	 * 计划文件加载完成后，该方法会被调用
	 * 
	 * @param planFiles
	 *            本次执行的计划文件列表
	 */
	void onCaseStart(List<File> planFiles);

	/**
	 * 在计划文件/计划文件夹执行过程中，外部终止，调用该方法
	 */
	void onCaseInterrupt();

	/**
	 * 在计划文件/计划文件夹执行过程中，执行进度变化时，该方法被调用
	 */
	void onCaseProgress();

	/**
	 * 计划文件/计划文件夹执行完毕后，该方法被调用
	 */
	void onCaseFinish();

	/**
	 * 单独一个计划文件执行开始之前，该方法被调用
	 * 
	 * @param caseExecuteStatusObject
	 *            当前用例的执行状态
	 */
	void onSingleCasePreStart(CaseExecuteStatusObject caseExecuteStatusObject);

	/**
	 * 当前计划文件单段KPI指标发生变化时，该方法被调用
	 * 
	 * @param msgObject
	 *            当前用例
	 * @param KPI
	 *            单段KPI指标
	 */
	void onSingleCaseSectionKPI(CaseObject msgObject, String KPI);

	/**
	 * 单个用例的最终KPI达成时，该方法被调用
	 * 
	 * @param msgObject
	 *            当前用例
	 * @param KPI
	 *            最终KPI指标
	 */
	void onSingleCaseFinalKPI(CaseObject msgObject, String KPI);

	/**
	 * 单个用例进行过程中的KPI达成时，该方法被调用
	 * 
	 * @param msgObject
	 *            当前用例
	 * @param KPI
	 *            过程KPI指标
	 */
	void onSingleCaseProgressKPI(CaseObject msgObject, String KPI);

	/**
	 * 单个计划执行结束之后，该方法被调用
	 * 
	 * @param reportPathes
	 *            报告路径
	 */
	void onSingleCaseFinish(String... reportPathes);

	/**
	 * 单个计划执行进行过程中，有提示消息时，该方法被调用
	 * 
	 * @param msgObject
	 *            当前用例
	 * @param msgList
	 *            消息列表
	 */
	void onSingleCaseProgress(CaseObject msgObject, ArrayList<String> msgList);

	/**
	 * 单个计划文件的执行进行过程中，单个任务开始时，该方法被调用
	 * 
	 * @param task
	 *            该次调用中开始的任务
	 * @param taskIndex
	 *            该任务在总任务中的索引
	 * @param taskTotalCount
	 *            单个计划文件中任务总数量
	 */
	void onSingleTaskStart(TaskObject task, int taskIndex, int taskTotalCount);

	/**
	 * 单个计划文件的执行进行过程中，单个任务完成时，该方法被调用
	 * 
	 * @param task
	 *            该次调用中完成任务的TaskObject
	 */
	void onSingleTaskFinish(TaskObject task);

	/**
	 * 单个测试任务开始时，该方法被调用
	 * 
	 * @param testTaskID
	 */
	void onTaskStart(int testTaskID);

	/**
	 * 单个测试任务被中断时，该方法被调用
	 * 
	 */
	void onTaskInterrupt();

	/**
	 * 单个测试任务结束时，该方法被调用
	 * 
	 */
	void onTaskFinish();
}
