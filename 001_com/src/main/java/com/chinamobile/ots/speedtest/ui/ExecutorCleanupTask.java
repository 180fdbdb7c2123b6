/*
 * Runnable that stops the current speed test through the TestManager singleton; run never reads
 * the stored activity.
 */
package com.chinamobile.ots.speedtest.ui;

import com.chinamobile.ots.speedtest.TestManager;

class ExecutorCleanupTask implements Runnable {
	final SpeedTestActivity activity;

	ExecutorCleanupTask(SpeedTestActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {

		TestManager.getInstance().stopTest();
	}
}
