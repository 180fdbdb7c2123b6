/*
 * Maps the two test-duration radios to the global periodChoice and timeoutSec values and relabels
 * the two arithmetic radios to match the chosen duration.
 */
package com.chinamobile.ots.speedtest.ui;

import android.widget.RadioGroup;

import com.chinamobile.ots.speedtest.Constants;

/**
 * A radio is applied only when it is both the reported id and currently checked, so events for an
 * unchecked button change nothing.
 */
class DurationRadioListener implements RadioGroup.OnCheckedChangeListener {
	final SettingActivity activity;

	DurationRadioListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int buttonId) {

		// 15s sets periodChoice 1 with labels 10s and 5s. 30s doubles all three values. Other ids
		// change nothing.
		if (buttonId == activity.period15Radio.getId()
				&& activity.period15Radio.isChecked()) {
			Constants.Settings2.periodChoice = 1;
			Constants.Settings2.timeoutSec = 15;
			activity.arithmetic1Radio.setText("10s");
			activity.arithmetic2Radio.setText("5s");
		} else if (buttonId == activity.period30Radio.getId()
				&& activity.period30Radio.isChecked()) {
			Constants.Settings2.periodChoice = 2;
			Constants.Settings2.timeoutSec = 30;
			activity.arithmetic1Radio.setText("20s");
			activity.arithmetic2Radio.setText("10s");
		}
	}

}
