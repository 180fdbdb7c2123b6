/*
 * Logs group-info results and forwards them to an optional LicenseListener, dropping the status
 * code. A null or empty success message is neither logged nor forwarded.
 */
package com.chinamobile.ots.saga.license.listener;

import com.chinamobile.ots.util.jlog.OTSLog;

public class LicenseGroupMsgHandler implements LicenseResultListener{

	private LicenseListener listener;
	
	@Override
	public void onFailure(String errormsg) {
		OTSLog.e("", "111--onLicense group-failure-response-->" + errormsg);
		if(listener != null){
			listener.onFailure(errormsg);
		}
	}

	@Override
	public void onSuccess(int resultCode, String message) {
		if(message != null && !message.equals("")){
			OTSLog.e("", "111--onLicense group-success-result-->"+message);
			if(listener != null){
				listener.onSuccess(message);
			}
		}
	}

	public void setLicenseListener(LicenseListener listener){
		this.listener = listener;
	}
}
