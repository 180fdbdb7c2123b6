/*
 * Handles the restart button: hides it, clears the result views and every speed reading on the
 * dial, refreshes the chart, and then either starts a new test or shows the no-network state.
 */
package com.chinamobile.ots.speedtest.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final SpeedTestActivity.SpeedTask controls;
	RetryClickListener(SpeedTestActivity.SpeedTask controls) {
		this.controls=controls;
	}

	@Override
	public void onClick(View view) {
		controls.activity.restartButton.setVisibility(View.GONE);
		controls.activity.resetResultViews();
		controls.activity.rateView.setMaxDownSpeed(0.0);
		controls.activity.rateView.setAvgDownSpeed(0.0);
		controls.activity.rateView.setMaxUpSpeed(0.0);
		controls.activity.rateView.setAvgUpSpeed(0.0);
		controls.activity.rateView.setInstantSpeed(0.0);
		controls.activity.rateView.invalidate();
		controls.activity.firstResultShown = false;
		controls.activity.rateView.setCovered(false);
		controls.activity.speedChart.refresh();
		// A reachable server starts a new run; startTime and the phoneInfo coordinates, in 1E6
		// units, are captured just before startSpeedTest is called.
		if (controls.activity.checkServerConnectable()) {
			controls.activity.rateView.setVisibility(View.VISIBLE);
			controls.activity.noNetworkText.setVisibility(View.INVISIBLE);
			controls.activity.startButton.setVisibility(View.GONE);
			controls.activity.updateNetworkInfo();
			controls.activity.startTime = System.currentTimeMillis();
			controls.activity.lat1E6 = 0;
			controls.activity.lon1E6 = 0;
			controls.activity.lon1E6 = controls.activity.phoneInfo.getLonWith1E6();
			controls.activity.lat1E6 = controls.activity.phoneInfo.getLatWith1E6();
			controls.activity.startSpeedTest();
			controls.activity.rateView.invalidate();
		} else {
			// Otherwise the dial is covered and the restart button is shown again, so the user can
			// retry once a connection is back.
			controls.activity.rateView.setCovered(true);
			controls.activity.rateView.invalidate();
			controls.activity.noNetworkText.setVisibility(View.VISIBLE);
			controls.activity.startButton.setVisibility(View.GONE);
			controls.activity.restartButton.setVisibility(View.VISIBLE);
		}
	}
}
