package com.evrerel.monitorlibrary.util.handler;

import android.os.HandlerThread;

/**
 * 处理非UI事务线程类
 */
public class HandlerWorkThread extends HandlerThread {
	/**
	 * 记录线程的执行结果
	 */
	private Object result = null;
	/**
	 * 传递参数的集合
	 */
	private Object[] params = null;
	/**
	 * 接口实例化
	 */
	private OnHandlerWorking onHandlerWorking = null;
	/**
	 * 线程状态标志，调用 close() 之后为 false
	 */
	private boolean flag = true;
	/**
	 * 接口函数执行结束（正常返回或抛出异常）之后为 true
	 */
	private volatile boolean done = false;

	/**
	 * 构造函数
	 * 
	 * @param name
	 */
	public HandlerWorkThread(String name) {
		// The flag is true here and only close() sets it false; no shown code reads it.
		super(name);
		flag = true;
	}

	/**
	 * 构造函数
	 * 
	 * @param name
	 */
	public HandlerWorkThread(String name, OnHandlerWorking onHandlerWorking,
			Object[] params) {
		super(name);
		this.onHandlerWorking = onHandlerWorking;
		this.params = params;
		flag = true;
	}

	/**
	 * Looper 准备好之后，在该线程内执行接口函数并记录结果<br>
	 * 
	 */
	@Override
	protected void onLooperPrepared() {
		// Runs on this thread once its Looper exists; a null interface throws here. A null return
		// leaves waitForEnd polling until its limit; with -1 it returns once the call ends.
		try {
			result = onHandlerWorking.handlerWorking(params);
		} finally {
			done = true;
		}
	}

	/**
	 * 释放线程
	 */
	public void close() {
		// Clearing the interface and params does not stop a call already running in
		// onLooperPrepared.
		flag = false;
		onHandlerWorking = null;
		params = null;
	}

	/**
	 * 获取结果
	 * 
	 * @return 执行结果
	 */
	public Object getRes_t() {
		return result;
	}

	/**
	 * 线程最长可以执行的等待时间
	 * 
	 * @param time
	 *            如果是-1则表示时间无限长，否则表示等待的最长的时间
	 */
	public void waitForEnd(long time) {
		// Only -1 means no limit; any other value, including other negatives, is a limit in
		// milliseconds.
		if (time == -1) {
			waitImple();
		} else {
			waitImple(time);
		}
	}

	/**
	 * 无限thread wait
	 */
	private void waitImple() {
		// Ends once the call has returned or thrown; an interrupt ends the wait and is kept on the
		// thread.
		while (!done) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * 有限tread wait
	 * 
	 * @param time
	 */
	private void waitImple(long time) {
		long beginTime = System.currentTimeMillis();
		long currentTime = System.currentTimeMillis();
		// Polls every 20 ms, so the wait can run up to about one sleep past the limit; a negative
		// limit other than -1 returns after one check.
		while (((currentTime - beginTime) <= time) && (result == null)) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
			currentTime = System.currentTimeMillis();
		}
	}
}
