/*
 * Prepares a Looper on the running thread, stores a new UtilInterfaceMethod built from the
 * activity context and "zh" in MonitorHolder, then blocks in Looper.loop until that looper is
 * quit.
 */
package com.chinamobile.ots.speedtest.ui;

import android.os.Looper;

import com.chinamobile.ots.speedtest.monitor.MonitorHolder;
import com.evrerel.monitorlibrary.util.UtilInterfaceMethod;

class PingTask implements Runnable {
	final SpeedTestActivity activity;

	PingTask(SpeedTestActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		MonitorHolder.utilInterface = new UtilInterfaceMethod(activity.context,
				"zh");
		Looper.loop();
		while (MonitorHolder.utilInterface == null) {
		}
		Looper.myLooper().quit();
	}
}
