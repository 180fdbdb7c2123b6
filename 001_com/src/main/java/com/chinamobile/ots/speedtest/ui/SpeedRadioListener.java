/*
 * Sets the global bufferKb to 1, 32 or 64 for the checked buffer radio and, in custom buffer mode,
 * mirrors it into the custom edit in bytes.
 */
package com.chinamobile.ots.speedtest.ui;

import android.widget.RadioGroup;

import com.chinamobile.ots.speedtest.Constants;

class SpeedRadioListener implements RadioGroup.OnCheckedChangeListener {
	final SettingActivity activity;

	SpeedRadioListener(SettingActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int buttonId) {

		if (buttonId == activity.buffer1KbRadio.getId()
				&& activity.buffer1KbRadio.isChecked()) {
			Constants.Settings2.bufferKb = 1f;
		} else if (buttonId == activity.buffer32KbRadio.getId()
				&& activity.buffer32KbRadio.isChecked()) {
			Constants.Settings2.bufferKb = 32f;
		} else if (buttonId == activity.buffer64KbRadio.getId()
				&& activity.buffer64KbRadio.isChecked()) {
			Constants.Settings2.bufferKb = 64f;
		} else {
			return;
		}
		// Runs only when autoBuffer is false and the edit is focusable; 32 is written as
		// "32768.0". Unchecks and other ids have already returned above.
		if (!Constants.Settings2.autoBuffer) {
			if (activity.customBufferEdit.isFocusable()) {
				activity.customBufferEdit.setText(Constants.Settings2.bufferKb*1024f+"");
			}
		}
	}

}
