/*
 * Runs on the Timer thread each second and posts message 1, so the chart updates on the handler's
 * thread.
 */
package com.chinamobile.ots.speedtest.core;

import java.util.TimerTask;

class UpdateTimerTask extends TimerTask {
	final SignalChart signalChart;

	UpdateTimerTask(SignalChart signalChart) {
		this.signalChart = signalChart;
	}

	public void run() {
		this.signalChart.updateHandler
				.sendMessage(this.signalChart.updateHandler.obtainMessage(1));
	}
}
