/*
 * Runs a Task and returns its result. On the main looper it runs the task directly; otherwise it
 * starts a TaskThread and polls that thread's result for up to 2000 ms.
 */
package com.chinamobile.ots.homebb.util;

import android.os.Looper;

/**
 * 在带Looper的线程中执行task；不在main looper中时，另起线程执行并阻塞当前线程等待结果（最多2秒）。
 * 
 *
 */
public class BlockingTaskRunner {
	Task task;

	public interface Task {
		Object execute(Object...objects);
	}

	public BlockingTaskRunner(Task task) {
		this.task = task;
	}

	public Object runTask(Object... args) {
		Object result;
		if (Looper.myLooper() == Looper.getMainLooper()) {// 如果正处于main looper中，直接运行
			result = task.execute(args);
		} else {
			// The args reach the task only on the main-looper path, because TaskThread calls
			// execute with none. A task that returns null makes the caller wait the full 2000 ms
			// and then get null.
			TaskThread taskThread = new TaskThread(this);
			taskThread.start();
			taskThread.awaitResult(2000);
			result = taskThread.getResult();
			taskThread.quitLooper();
		}
		return result;
	}

}
