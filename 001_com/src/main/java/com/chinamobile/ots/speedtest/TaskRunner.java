/*
 * Runs a Task and returns its result, cast to the caller's type. On the main looper, invoke()
 * calls the task directly and ignores the timeout. Elsewhere invoke() starts a ResultWaitThread,
 * waits up to the timeout and takes that thread's result; invokeOnWorker() does this on every
 * thread. With no task the result is null.
 */
package com.chinamobile.ots.speedtest;

import android.os.Looper;

import com.chinamobile.ots.speedtest.worker.ResultWaitThread;

/**
 * 任务运行
 *
 */
public class TaskRunner {
	// 任务
	private Task task = null;
	// 线程
	private ResultWaitThread worker = null;

	public TaskRunner() {
	}

	public TaskRunner(Task task) {
		this.task = task;
	}

	// 执行任务，不振动
	public <T> T run(long timeout) {
		// The task receives the Boolean as args[0].
		return invoke(timeout, Boolean.FALSE);
	}

	// 执行任务并振动
	public <T> T runVibrating(long timeout) {
		return invoke(timeout, Boolean.TRUE);
	}

	// 执行任务
	public <T> T invoke(long timeout, Object... args) {
		// 定义变量
		T result = null;
		// 如果任务为空
		if (task == null) {
			// 结果为空
			result = null;
		}
		// 如果当前为主线程
		else if (Looper.myLooper() == Looper.getMainLooper()) {
			// 结果执行任务
			result = (T) task.execute(args);
		}
		// 否则
		else {
			// 工作线程
			worker = new ResultWaitThread("", task, args);
			// 开始线程
			worker.start();
			// 等待结果
			worker.awaitResult(timeout);
			// 结果等于获取结果
			result = (T) worker.getResult();
		}
		// 返回结果
		return result;
	}

	/**
	 * Always uses a worker thread, even on the main looper, so the caller blocks for up to the
	 * timeout. The cast is unchecked, so a wrong T only fails with ClassCastException where the
	 * caller assigns the result.
	 */
	public <T> T invokeOnWorker(long timeout, Object... args) {
		T result = null;
		if (task == null) {
			result = null;
		} else {
			worker = new ResultWaitThread("", task, args);
			worker.start();
			worker.awaitResult(timeout);
			result = (T) worker.getResult();
		}
		return result;
	}
}
