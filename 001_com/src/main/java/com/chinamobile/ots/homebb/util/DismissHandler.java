/*
 * Handler that closes the given dialog when it gets a message whose what is 0, which is the last
 * value CountdownThread sends; it ignores other values.
 */
package com.chinamobile.ots.homebb.util;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.ots.homebb.ui2.CustomDialog;

class DismissHandler extends Handler{
	final UpdateChecker owner;
	private final CustomDialog updateDialog;
	
	DismissHandler(UpdateChecker updateChecker, CustomDialog noNewVersion) {
		owner=updateChecker;
		this.updateDialog=noNewVersion;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			updateDialog.dismiss();
		}
	}
}
