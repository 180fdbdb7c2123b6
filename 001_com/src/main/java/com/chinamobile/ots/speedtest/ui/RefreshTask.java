/*
 * On each timer tick, reads the activity's speed test config and posts it to uiHandler as message
 * 110, with the config as the message object.
 */
package com.chinamobile.ots.speedtest.ui;

import android.os.Message;

import com.chinamobile.ots.speedtest.report.TestParams;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	final SpeedTestActivity activity;

	RefreshTask(SpeedTestActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		TestParams config = activity.getSpeedTestConfig();
		Message msg = Message.obtain(activity.uiHandler,
				110, config);
		activity.uiHandler.sendMessage(msg);

	}
}
