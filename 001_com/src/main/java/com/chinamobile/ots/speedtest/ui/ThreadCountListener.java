/*
 * Records which of the max100, max200 and max240 radios is checked as the integer dialScale in
 * Constants.Settings2, a static value shared across the app's screens.
 */
package com.chinamobile.ots.speedtest.ui;

import android.widget.RadioGroup;

import com.chinamobile.ots.speedtest.Constants;

/**
 * Holds the activity only to compare radio ids and checked states.
 */
class ThreadCountListener implements RadioGroup.OnCheckedChangeListener {
	final SettingActivity activity;

	ThreadCountListener(SettingActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int buttonId) {

		// dialScale is 1, 2 or 3 for the three radios. Unchecks and other ids leave it unchanged.
		if (buttonId == activity.max100Radio.getId()
				&& activity.max100Radio.isChecked()) {
			Constants.Settings2.dialScale = 1;
		} else if (buttonId == activity.max200Radio.getId()
				&& activity.max200Radio.isChecked()) {
			Constants.Settings2.dialScale = 2;
		} else if (buttonId == activity.max240Radio.getId()
				&& activity.max240Radio.isChecked()) {
			Constants.Settings2.dialScale = 3;
		}
	}

}
