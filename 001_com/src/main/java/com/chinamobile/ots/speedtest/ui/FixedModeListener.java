/*
 * When the fixed radio becomes checked, refreshes the activity's buffer radios and then resets the
 * upload and download thread counts in Constants.Settings2, writing them into the thread edits.
 */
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
		// Events that arrive before the activity sets radiosReady are ignored, as are unchecks.
		if (activity.radiosReady) {
			if (isChecked) {
				activity.updateBufferRadios();
				applyFixedDefaults();
			}
		}
	}

	private void applyFixedDefaults() {
		// protocol 2 takes the UDP values with locked edits. Otherwise both fields get
		// fixedThreads and stay editable.
		if (Constants.Settings2.protocol == 2) {
			Constants.Settings2.uploadThreads = Constants.Settings2.udpUpThreads;
			Constants.Settings2.downloadThreads = Constants.Settings2.udpDownThreads;
			activity.upThreadsEdit.setEnabled(false);
			activity.downThreadsEdit.setEnabled(false);
		} else {
			Constants.Settings2.uploadThreads = Constants.Settings2.fixedThreads;
			Constants.Settings2.downloadThreads = Constants.Settings2.fixedThreads;
			activity.upThreadsEdit.setEnabled(true);
			activity.downThreadsEdit.setEnabled(true);
		}
		// Both branches end here, so the edits always show the thread values just written, whether
		// locked or editable.
		activity.upThreadsEdit.setText(Constants.Settings2.uploadThreads+"");
		activity.downThreadsEdit.setText(Constants.Settings2.downloadThreads+"");
	}
}
