/*
 * Each click shows the shared dialog and starts a new ServerListThread given this listener; the
 * ServerListHandler made once in the constructor with the same dialog is kept in handler.
 */
package com.chinamobile.ots.speedtest.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

class SyncClickListener implements View.OnClickListener{

	final SettingActivity activity;
	private final ProgressDialog dialog;
	Handler handler;

	SyncClickListener(SettingActivity activity, ProgressDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
		this.handler = new ServerListHandler(this, dialog);
	}

	@Override
	public void onClick(View v) {
		dialog.show();
		new ServerListThread(this).start();//同步操作
	}
}
