/*
 * Positive-button listener that opens the update URI with an ACTION_VIEW intent and then dismisses
 * the dialog.
 */
package com.chinamobile.ots.homebb.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadClickListener implements DialogInterface.OnClickListener{
	final UpdateChecker owner;
	private final String url;

	DownloadClickListener(UpdateChecker updateChecker, String strUri) {
		owner=updateChecker;
		this.url=strUri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent();
		    intent.setAction("android.intent.action.VIEW");    
		    Uri content_url = Uri.parse(url);   
		    intent.setData(content_url);
		    // NEW_TASK is required because owner.context may not be an Activity. A failed start is
		    // only printed, and the dialog still closes afterwards.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		    owner.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    dialog.dismiss();
	}
}
