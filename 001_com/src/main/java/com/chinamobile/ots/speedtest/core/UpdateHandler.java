/*
 * Receives message 1 from UpdateTimerTask and calls SignalChart.updateSignal2 on this handler's
 * thread; other message codes are ignored.
 */
package com.chinamobile.ots.speedtest.core;

import android.os.Handler;
import android.os.Message;

// handler运行在创建它的线程中
class UpdateHandler extends Handler {
	final SignalChart signalChart;

	UpdateHandler(SignalChart signalChart) {
		this.signalChart = signalChart;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		 case 1: {
		signalChart.updateSignal2();
		}
		default: {
		return;
		}
		}
	}
}
