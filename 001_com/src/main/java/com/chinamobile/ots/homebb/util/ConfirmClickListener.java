/*
 * Positive-button listener for the latest-version dialog; a click only dismisses it before the
 * automatic countdown closes it.
 */
package com.chinamobile.ots.homebb.util;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	ConfirmClickListener(UpdateChecker updateChecker) {
		owner = updateChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
