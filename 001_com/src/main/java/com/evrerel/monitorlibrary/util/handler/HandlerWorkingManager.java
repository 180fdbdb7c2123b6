package com.evrerel.monitorlibrary.util.handler;

import android.os.Looper;

/**
 * 用于管理handler线程的内存运行状况<br>
 * {@link HandlerWorkingManager}.work(long, Object[]) 在UI线程中直接执行接口函数，否则新开一个线程执行<br>
 * {@link HandlerWorkingManager}.workInNewThread(long, Object...) 总是使用新的线程<br>
 * 
 * {@link HandlerWorkingManager}.setOnHandlerWorking(OnHandlerWorking) 设置当前将使用的接口<br>
 * 
 */

public class HandlerWorkingManager {
	/**
	 * Handler的工作接口
	 */
	private OnHandlerWorking onHandlerWorking = null;
	/**
	 * 新开启的用于工作的线程
	 */
	private HandlerWorkThread workThread = null;

	/**
	 * 构造函数
	 */
	public HandlerWorkingManager() {

	}

	/**
	 * 构造函数
	 * 
	 * @param onHandlerWorking
	 */
	public HandlerWorkingManager(OnHandlerWorking onHandlerWorking) {
		// A null interface makes every work call return null without starting a thread.
		this.onHandlerWorking = onHandlerWorking;
	}

	/**
	 * 设置接口
	 * 
	 * @param onHandlerWorking
	 */
	public void setOnHandlerWorking(OnHandlerWorking onHandlerWorking) {
		this.onHandlerWorking = onHandlerWorking;
	}

	/**
	 * 清理
	 */
	public void quite() {
		if (workThread != null) {
			workThread.close();
			workThread.quit();
		}
	}

	/**
	 * 
	 * @param maxAwaitTime
	 *            传-1进去，表示等待时间无限长； 传其他数字，表示具体等待时间。
	 * @param params
	 * @return
	 */
	public <T> T work(long maxAwaitTime, Object[] params) {
		// Always tears the worker thread down once the wait ends.
		return work(maxAwaitTime, true, params);
	}

	/**
	 * 在UI线程中直接执行，否则开启新的线程<br>
	 * 
	 * @param maxAwaitTime
	 *            等待处理消息的时间 <br>
	 *            -1时间无限 <br>
	 *            其他值，后台线程最长的时间 <br>
	 * @param done
	 *            等待处理完之后是否结束事务/清理线程内存<br>
	 * @param params
	 * @return 结果 <T>
	 */
	public <T> T work(long maxAwaitTime, boolean done, Object[] params) {
		T t = null;
		if (onHandlerWorking == null) {
			return null;
		}

		// On the main thread the task runs inline and maxAwaitTime and done are ignored, so a slow
		// task blocks the UI.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			t = ((T) onHandlerWorking.handlerWorking(params));
		} else {
			// Each call replaces workThread, so quite() only reaches the most recent thread.
			workThread = new HandlerWorkThread("", onHandlerWorking, params);
			workThread.start();
			workThread.waitForEnd(maxAwaitTime);
			// After a timeout this is null even if the task later finishes, since the result is
			// read once here.
			t = (T) workThread.getRes_t();
			if (done) {
				// Quits the thread's Looper after the result is read; the task itself may still be
				// running.
				quite();
			}
		}
		return t;
	}

	/**
	 * 开启新的线程执行，执行后不清理线程
	 * 
	 * @param <T>
	 * 
	 */
	@SuppressWarnings("unchecked")
	public <T> T workInNewThread(long maxAwaitTime, Object... params) {
		T t = null;
		if (onHandlerWorking == null) {
			return null;
		}
		// The thread is left running after the wait; call quite() to quit its Looper.
		quite();
		workThread = new HandlerWorkThread("", onHandlerWorking, params);
		workThread.start();
		workThread.waitForEnd(maxAwaitTime);
		t = (T) workThread.getRes_t();

		return t;
	}
}
