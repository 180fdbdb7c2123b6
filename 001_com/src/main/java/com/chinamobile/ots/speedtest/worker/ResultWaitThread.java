/*
 * HandlerThread that runs a Task once its looper is ready and keeps the return value for other
 * threads, which poll for it with awaitResult. start must be called first, because the task only
 * runs from onLooperPrepared.
 */
package com.chinamobile.ots.speedtest.worker;

import android.os.HandlerThread;

import com.chinamobile.ots.speedtest.Task;

/**
 * 用来进行多线程间通信
 */
public class ResultWaitThread extends HandlerThread{
	private Object result = null;
	private Object[] params = null;
	private Task factory = null;
	private boolean ready = true;

	/**
	 *
	 * @param name 一般指当前线程名字，便于调试
	 * @param factory 在线程中执行并返回结果的任务
	 * @param params  传给任务的参数
	 */
	public ResultWaitThread(String name, Task factory, Object[] params) {
		super(name);
		this.factory = factory;
		this.params = params;
		ready = true;
	}

	@Override
	protected void onLooperPrepared() {
		// 在该部分执行耗时操作
		result = factory.execute(params);
	}

	public Object getResult() {
		return result;
	}

	/**
	 * A max of -1 waits with no limit; any other value is a limit in milliseconds, checked every
	 * 20 ms, so a wait can overrun by about one sleep. Read getResult afterwards, since it can
	 * still be null after a timed wait.
	 */
	public void awaitResult(long max) {
		if (max == -1) {
			blockUntilResult();
		} else {
			blockUntilResultWithin(max);
		}
	}

	// 阻塞直到获取数据
	private void blockUntilResult() {
		// Null counts as "not ready", so this wait only ends once the task returns a non-null
		// value; interrupts are ignored.
		while (result == null) {
			try {
				sleep(20);
			} catch (InterruptedException e) {
				continue;
			}
		}
	}

	// 阻塞直到过期
	private void blockUntilResultWithin(long max) {
		long start = System.currentTimeMillis(), cur = start;
		while (cur - start <= max && result == null) {
			try {
				sleep(20);
			} catch (InterruptedException e) {
			} finally {
				cur = System.currentTimeMillis();
			}
		}
	}

}
