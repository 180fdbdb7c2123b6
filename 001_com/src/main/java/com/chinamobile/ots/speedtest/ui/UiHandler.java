/*
 * Handles message 110, as posted by RefreshTask: shows the config's task id in locationText when
 * both are non-null and counts messages in retryCount.
 */
package com.chinamobile.ots.speedtest.ui;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.ots.speedtest.report.TestParams;
import com.chinamobile.ots.speedtest.worker.LocationHelper;

class UiHandler extends Handler {
	final SpeedTestActivity activity;

	UiHandler(SpeedTestActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		TestParams config = (TestParams) msg.obj;
		switch (msg.what) {
		case 110:
			if(activity.locationText!=null){
				if (config != null){
					activity.locationText.setText(":"+config.getTaskId());
				}
			}
			activity.retryCount++;
			// On the third message the count returns to 0 and, if refreshTimer exists,
			// LocationHelper stops and the timer is cancelled.
			if(activity.retryCount>=3){
				activity.retryCount=0;
				if (activity.refreshTimer != null) {
					LocationHelper.getInstance().stop();
					activity.refreshTimer.cancel();
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
}
