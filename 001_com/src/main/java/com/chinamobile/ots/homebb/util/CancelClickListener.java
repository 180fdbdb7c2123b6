/*
 * Negative-button listener for the update dialog; a click only dismisses the dialog and changes
 * nothing else.
 */
package com.chinamobile.ots.homebb.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
	final UpdateChecker owner;
	CancelClickListener(UpdateChecker updateChecker) {
		owner=updateChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
