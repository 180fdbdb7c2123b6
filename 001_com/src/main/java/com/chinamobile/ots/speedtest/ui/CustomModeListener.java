package com.chinamobile.ots.speedtest.ui;

import android.widget.RadioGroup;

import com.chinamobile.ots.speedtest.Constants;

class CustomModeListener implements RadioGroup.OnCheckedChangeListener {
	final SettingActivity activity;

	CustomModeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int buttonId) {
		// Ignored until the activity sets radiosReady.
		if (activity.radiosReady) {
			// Id and isChecked are both tested, so uncheck callbacks and other buttons return
			// before the edits are touched.
			if (buttonId == activity.httpRadio.getId()
					&& activity.httpRadio.isChecked()) {
				// protocol 0 for HTTP, 1 for TCP. The mode listeners treat 2 differently.
				Constants.Settings2.protocol = 0;
				Constants.Settings2.uploadThreads = Constants.Settings2.umtsUpThreads;
				Constants.Settings2.downloadThreads = Constants.Settings2.umtsDownThreads;
			} else if (buttonId == activity.tcpRadio.getId()
					&& activity.tcpRadio.isChecked()) {
				Constants.Settings2.protocol = 1;
				Constants.Settings2.uploadThreads = Constants.Settings2.umtsUpThreads;
				Constants.Settings2.downloadThreads = Constants.Settings2.umtsDownThreads;
			} else {
				return;
			}
			// Both modes show the same thread values, lock the edits and switch to the
			// auto buffer radio.
			activity.upThreadsEdit.setText(Constants.Settings2.uploadThreads+"");
			activity.downThreadsEdit.setText(Constants.Settings2.downloadThreads+"");
			activity.upThreadsEdit.setEnabled(false);
			activity.downThreadsEdit.setEnabled(false);
			activity.autoBufferRadio.setChecked(true);
		}
	}
}
