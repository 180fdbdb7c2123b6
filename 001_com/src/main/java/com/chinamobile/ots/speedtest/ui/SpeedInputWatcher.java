/*
 * Before each edit of the buffer text, notes whether the old text was a preset of 1024, 32768 or
 * 65536 bytes; after it, stores the new value in kilobytes as bufferKb.
 */
package com.chinamobile.ots.speedtest.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.chinamobile.ots.speedtest.Constants;

class SpeedInputWatcher implements TextWatcher{
	private boolean validInput;
	final SettingActivity activity;

	SpeedInputWatcher(SettingActivity activity) {
		this.activity=activity;
		validInput = false;
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
		if (!"".equals(text.toString())) {
			float pre = 0;
			try {
				pre = Float.parseFloat(text.toString());
			} catch (NumberFormatException e) {
			}
			if (pre == 1024f || pre == 32 * 1024f || pre == 64 * 1024f) {
				validInput = true;
			} else {
				validInput = false;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable after) {
		float ratio = 0;
		try {
			ratio = Float.parseFloat(after.toString());
		} catch (NumberFormatException n) {
			// unparsable input counts as 0
		} finally {
			// Because this sits in finally, bufferKb is set even for unparsable text, which gives
			// 0; "32768" gives 32.
			Constants.Settings2.bufferKb = ratio / 1024f;
		}
		// Leaving a preset value for any other value clears the buffer radio selection.
		if (ratio != 1024f && ratio != 32 * 1024f && ratio != 64 * 1024f
				&& validInput) {
			activity.clearBufferSelection();
		}

	}
}
