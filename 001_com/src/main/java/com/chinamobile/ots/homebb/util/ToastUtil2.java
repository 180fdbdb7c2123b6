/*
 * Single shared entry point for toasts that keeps the context from the first getInstance call.
 */
package com.chinamobile.ots.homebb.util;

import android.content.Context;

/**
 * Toast统一管理类
 * 
 */
public class ToastUtil2{

	static String lastMessage = "";
	static long lastShowTime = 0;
	static Context appContext = null;

	private static ToastUtil2 instance = null;

	/**
	 * Only the first call creates the instance, so contexts passed in later calls are ignored.
	 */
	public static ToastUtil2 getInstance(Context appContext) {
		if (instance == null) {
			instance = new ToastUtil2(appContext);
		}
		return instance;

	}
	private ToastUtil2(Context appContext) {
		ToastUtil2.appContext = appContext;
	}


	// 显示自定义toast，3秒内相同内容不重复显示
	public void showToast(String text, int duration) {
		// A toast is shown when more than 3000 ms have passed since the last one or the text
		// differs. Because lastShowTime starts at 0, the first toast always passes.
		if (System.currentTimeMillis() - lastShowTime > 3000|| !lastMessage.equals(text)) {
			BlockingTaskRunner blockingTaskRunner2 = new BlockingTaskRunner(new ToastTask(this, duration, text));
			blockingTaskRunner2.runTask();
		}
	}

}
