/*
 * Forwards the ClickableSpinner's click callback to performClick on the activity's server spinner,
 * which for a Spinner opens its item list.
 */
package com.chinamobile.ots.speedtest.ui;

import com.chinamobile.ots.speedtest.view.ClickableSpinner;

class SpinnerClickListener implements ClickableSpinner.OnSpinnerClickListener{

	final SettingActivity activity;
	
	SpinnerClickListener(SettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSpinnerClick() {
		activity.serverSpinner.performClick();
	}
}
