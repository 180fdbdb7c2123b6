package com.chinamobile.ots.speedtest.ui;

import android.widget.RadioGroup;

import com.chinamobile.ots.speedtest.Constants;

class DuplexRadioListener implements RadioGroup.OnCheckedChangeListener {
	final SettingActivity activity;

	DuplexRadioListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int buttonId) {

		// autoBuffer true means auto buffer. SpeedRadioListener writes the custom edit only
		// when it is false. Both radios are set so exactly one stays checked.
		if (buttonId == activity.autoBufferRadio.getId()) {
			Constants.Settings2.autoBuffer = true;
			activity.autoBufferRadio.setChecked(true);
			activity.customBufferRadio.setChecked(false);
		} else if (buttonId == activity.customBufferRadio.getId()) {
			Constants.Settings2.autoBuffer = false;
			activity.autoBufferRadio.setChecked(false);
			activity.customBufferRadio.setChecked(true);
		}
	}
}
