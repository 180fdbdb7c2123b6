/*
 * Sends engine lifecycle events to observers registered for each AutoEngineManager, with one
 * notify method per AutoEngineExecutionObserver callback that takes the manager as its first
 * argument. A single process-wide instance holds a map from manager to a CopyOnWriteArrayList of
 * observers. register and unregister edit that list. Every notify method looks up the manager's
 * list, calls the matching callback on each observer in registration order, and does nothing when
 * the manager has no list. The case-level notifications also pass a one-line summary to OTSLog.e
 * after all observers have run, while the task-level ones do not.
 */
package com.chinamobile.ots.engine.auto.observer;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AutoEngineManager自动化引擎管理器中流程的观察者通知类，其参数和调用方法等同于AutoEngineExecutionObserver接口
 *
 */
public class AutoEngineExecutionStateNotifier {
	/**
	 * Key:AutoManager,value:observer list
	 */
	private Map<AutoEngineManager, CopyOnWriteArrayList<AutoEngineExecutionObserver>> observerMap = new HashMap<AutoEngineManager,
			CopyOnWriteArrayList<AutoEngineExecutionObserver>>();

	/**
	 * Private so that the nested holder class creates the only instance; because of that,
	 * getInstance() and this refer to the same map inside every instance method.
	 */
	private AutoEngineExecutionStateNotifier() {

	}

	/**
	 * Returns the instance kept by the nested holder class; the JVM initializes that class, and so
	 * builds the instance, once on the first call here, without explicit locking.
	 */
	public static AutoEngineExecutionStateNotifier getInstance() {
		return AutoEngineExecutionStateNotifierContainer.instance;
	}

	private static class AutoEngineExecutionStateNotifierContainer {
		private static final AutoEngineExecutionStateNotifier instance =
				new AutoEngineExecutionStateNotifier();
	}

	/**
	 * 添加监听器
	 */
	public void register(AutoEngineManager autoEngineManager,
			AutoEngineExecutionObserver observer) {
		// Creates the manager's list on its first registration; lookups use the manager's equals
		// and hashCode, so two distinct but equal managers share one list.
		if (getInstance().getObserverMap().get(autoEngineManager) == null) {
			getObserverMap().put(autoEngineManager,
					new CopyOnWriteArrayList<AutoEngineExecutionObserver>());
		}
		// Skips an observer already present by equals, so registering it twice still delivers each
		// event to it only once.
		if (!getInstance().getObserverMap().get(autoEngineManager).contains(observer)) {
			getInstance().getObserverMap().get(autoEngineManager).add(observer);
		}
	}

	/**
	 * 解除监听器
	 */
	public void unregister(AutoEngineManager autoEngineManager, AutoEngineExecutionObserver observer) {
		// Does nothing when the manager has no list or the observer is absent; an emptied list
		// stays in the map, so later notify calls for that manager still reach their log step with
		// zero observers.
		if (getInstance().getObserverMap().get(autoEngineManager) != null
				&& getInstance().getObserverMap().get(autoEngineManager).contains(observer)) {
			getInstance().getObserverMap().get(autoEngineManager).remove(observer);
		}
	}

	/**
	 * 取消所有的注册
	 */
	public void unregisterAll() {
		// Drops every manager's list at once; after this, all notify methods return without
		// calling observers or logging until register is called again.
		getInstance().getObserverMap().clear();
	}

	// 实际CallBack方法
	/**
	 * 自动化开始执行时，调用该方法通知观察者
	 * 
	 * @param autoEngineManager
	 * @param planFiles
	 */
	public void notifyOnCaseStart(AutoEngineManager autoEngineManager, List<File> planFiles) {
		// A manager with no list gets no callbacks and no log line. The for-each iterates a
		// snapshot of the CopyOnWriteArrayList, so an observer that registers or unregisters
		// during its callback changes only later notifications, not this loop.
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onCaseStart(planFiles);
			}
			// The summary is built after the loop, so an exception thrown by an observer skips
			// both the remaining observers and this line; a null planFiles prints as "null"
			// instead of a count.
			String resultString = " onCaseStart--"
					+ "filesnum->" + (planFiles == null ? "null" : planFiles.size()) + "\r\n";
			OTSLog.e("", resultString);
		}
	}

	/**
	 * 当执行进度发生变化时，调用该方法通知观察者
	 * 
	 * @param autoEngineManager
	 */
	public void notifyOnProgress(AutoEngineManager autoEngineManager) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onCaseProgress();
			}
			String resultString = " " + "onCaseProgress" + "--->\r\n";
			OTSLog.e("", resultString);
		}
	}

	/**
	 * 自动化执行进程中被中断时调用该方法通知观察者
	 */
	public void notifyOnCaseInterrupt(AutoEngineManager autoEngineManager) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onCaseInterrupt();
			}
			String resultString = " " + "notifyOnCaseInterrupt" + "--->\r\n";
			OTSLog.e("", resultString);
		}
	}

	/**
	 * 自动化执行过程结束时，调用该方法通知观察者
	 * 
	 * @param autoEngineManager
	 */
	public void notifyOnCaseFinish(AutoEngineManager autoEngineManager) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onCaseFinish();
			}
			String resultString = " " + "onCaseFinish" + "--->\r\n";
			OTSLog.e("", resultString);
		}
	}

	/**
	 * 单个用例执行开始之前，调用该方法通知观察者
	 * 
	 * @param autoEngineManager
	 * @param caseObj
	 */
	public void notifyOnSingleCasePreStart(AutoEngineManager autoEngineManager,
			CaseExecuteStatusObject caseObj) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onSingleCasePreStart(caseObj);
			}
			// caseObj is rendered with its own toString(), or as "null".
			OTSLog.e("", "" + " onSingleCasePreStart" + "--->"
					+ (caseObj == null ? "null" : caseObj.toString()) + "\r\n");
		}
	}

	/**
	 * 在单个测试用例的执行过程中，有提示消息时，调用该方法通知观察者
	 * 
	 * @param autoEngineManager
	 * @param msgObject
	 * @param progress
	 */
	public void notifyOnSingleCaseProgress(AutoEngineManager autoEngineManager,
			CaseObject msgObject, ArrayList<String> progress) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			// Every observer receives this one shallow copy instead of the caller's list, so the
			// caller can reuse or clear progress afterwards without changing what observers were
			// given; observers still share the copy among themselves.
			ArrayList<String> msgArrayList = new ArrayList<String>(progress);
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onSingleCaseProgress(msgObject, msgArrayList);
			}
			OTSLog.e("", "" + " onSingleCaseProgress" + "--->"
					+ (progress == null ? "null" : progress.toString()) + "\r\n");
		}
	}

	/**
	 * 单个测试用例的部分KPI达成时，需要调用该方法，通知观察者
	 * 
	 * @param autoEngineManager
	 * @param msgObject
	 * @param KPI
	 */
	public void notifyOnSingleCaseSectionKPI(AutoEngineManager autoEngineManager,
			CaseObject msgObject, String KPI) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onSingleCaseSectionKPI(msgObject, KPI);
			}
			OTSLog.e("", "" + " notifyOnSingleCaseSectionKPI" + "--->"
					+ (KPI == null ? "null" : KPI) + "\r\n");
		}
	}

	/**
	 * 单个测试用例的最终KPI达成时，需要调用该方法，通知观察者
	 * 
	 * @param autoEngineManager
	 * @param msgObject
	 * @param KPI
	 */
	public void notifyOnSingleCaseFinalKPI(AutoEngineManager autoEngineManager,
			CaseObject msgObject, String KPI) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onSingleCaseFinalKPI(msgObject, KPI);
			}
			OTSLog.e("", "" + " notifyOnSingleCaseFinalKPI" + "--->"
					+ (KPI == null ? "null" : KPI) + "\r\n");
		}
	}

	/**
	 * 单个测试用例执行过程中的KPI达成时，需要调用该方法，通知观察者
	 * 
	 * @param autoEngineManager
	 * @param msgObject
	 * @param KPI
	 */
	public void notifyOnSingleCaseProgressKPI(AutoEngineManager autoEngineManager,
			CaseObject msgObject, String KPI) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onSingleCaseProgressKPI(msgObject, KPI);
			}
			OTSLog.e("", "" + " notifyOnSingleCaseProgressKPI" + "--->"
					+ (KPI == null ? "null" : KPI) + "\r\n");
		}
	}

	/**
	 * 单个测试用例执行结束，需要调用该方法，通知观察者
	 * 
	 * @param autoEngineManager
	 * @param reportPathes
	 */
	public void notifyOnSingleCaseFinish(AutoEngineManager autoEngineManager,
			String... reportPathes) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onSingleCaseFinish(reportPathes);
			}
			// Joins the paths with a trailing comma: paths "a" and "b" give "a,b,", and no paths
			// give an empty string.
			String stringRes = "";
			for (String string : reportPathes) {
				stringRes = stringRes + string + ",";
			}
			OTSLog.e("", "" + " onSingleCaseFinish" + "--report->" + stringRes
					+ "\r\n");
		}
	}

	/**
	 * 在单个测试用例的执行过程中，开始一个新子任务时，调用此方法，通知观察者
	 * 
	 * @param autoEngineManager
	 */
	public void notifyOnSingleTaskStart(AutoEngineManager autoEngineManager,
			TaskObject task, int taskIndex, int taskTotalCount) {
		// The task-level notifications from here on only call observers and produce no summary
		// line.
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onSingleTaskStart(task, taskIndex, taskTotalCount);
			}
		}
	}

	/**
	 * 在单个测试用例的执行过程中，完成一个子任务时，调用此方法，通知观察者
	 * 
	 * @param autoEngineManager
	 */
	public void notifyOnSingleTaskFinish(AutoEngineManager autoEngineManager, TaskObject taskObject) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onSingleTaskFinish(taskObject);
			}
		}
	}

	/**
	 * 单个测试任务开始时，该方法被调用
	 * 
	 * @param autoEngineManager
	 */
	public void notifyOnTaskStart(AutoEngineManager autoEngineManager, int testTaskID) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onTaskStart(testTaskID);
			}
		}
	}

	/**
	 * 单个测试任务被中断时，该方法被调用
	 * 
	 * @param autoEngineManager
	 */
	public void notifyOnTaskInterrupt(AutoEngineManager autoEngineManager) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onTaskInterrupt();
			}
		}
	}

	/**
	 * 单个测试任务结束时，该方法被调用
	 * 
	 * @param autoEngineManager
	 */
	public void notifyOnTaskFinish(AutoEngineManager autoEngineManager) {
		if (getInstance().getObserverMap().get(autoEngineManager) != null) {
			for (AutoEngineExecutionObserver observer : getInstance().getObserverMap().get(autoEngineManager)) {
				observer.onTaskFinish();
			}
		}
	}

	/**
	 * Every read of the map goes through this accessor, either directly or via getInstance().
	 */
	private Map<AutoEngineManager, CopyOnWriteArrayList<AutoEngineExecutionObserver>> getObserverMap() {
		return observerMap;
	}
}
