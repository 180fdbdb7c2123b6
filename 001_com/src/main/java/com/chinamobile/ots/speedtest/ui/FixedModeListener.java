package com.chinamobile.ots.speedtest.ui;

import android.widget.CompoundButton;

import com.chinamobile.ots.speedtest.Constants;

class FixedModeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	FixedModeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ignored until radiosReady is set, and on uncheck.
		if (activity.radiosReady) {
			if (isChecked) {
				activity.updateBufferRadios();
				applyFixedDefaults();
			}
		}
	}

	private void applyFixedDefaults() {
		// protocol 2 takes the jitter values with locked edits. Otherwise both fields get
		// udpStreams and stay editable.
		if (Constants.Settings2.protocol == 2) {
			Constants.Settings2.uploadThreads = Constants.Settings2.jitterSamples;
			Constants.Settings2.downloadThreads = Constants.Settings2.jitterSampleCount;
			activity.upThreadsEdit.setEnabled(false);
			activity.downThreadsEdit.setEnabled(false);
		} else {
			Constants.Settings2.uploadThreads = Constants.Settings2.udpStreams;
			Constants.Settings2.downloadThreads = Constants.Settings2.udpStreams;
			activity.upThreadsEdit.setEnabled(true);
			activity.downThreadsEdit.setEnabled(true);
		}
		activity.upThreadsEdit.setText(Constants.Settings2.uploadThreads+"");
		activity.downThreadsEdit.setText(Constants.Settings2.downloadThreads+"");
	}
}
