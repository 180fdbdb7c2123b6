/*
 * Handles the license application reply. On a non-empty success message that contains "detail", it
 * reads uid, orgid and licpath from that JSON object and hands them to LicenseProxy. It then
 * passes the raw message on to the LicenseListener, if one is set. Failures are logged and
 * forwarded, and null or empty success messages are dropped.
 */
package com.chinamobile.ots.saga.license.listener;

import com.chinamobile.ots.saga.license.callback.LicenseProxy;
import com.chinamobile.ots.util.jlog.OTSLog;

import org.json.JSONObject;

public class LicenseApplyMsgHandler implements LicenseResultListener{

	private LicenseListener listener;
	
	@Override
	public void onFailure(String errormsg) {
		OTSLog.e("", "111--onLicense-failure-response-->" + errormsg);
		if(listener != null){
			listener.onFailure(errormsg);
		}
	}

	@Override
	public void onSuccess(int resultCode, String message) {
		if(message != null && !message.equals("")){
			OTSLog.e("", "111--onLicense-success-result-->"+message);
			// This is a plain substring test, so the text "detail" anywhere in the message starts
			// the parse.
			if(message.contains("detail")){
				String uid = "";
				String licpath = "";
				String orgid = "";
				// If parsing stops partway, the fields not yet read stay empty strings and are
				// still handed to LicenseProxy.
				try {
					JSONObject object = new JSONObject(message).getJSONObject("detail");
					uid = object.getString("uid");
					orgid = object.getString("orgid");
					licpath = object.getString("licpath");
				} catch (Exception e) {
					OTSLog.e("", "111--->"+e.getMessage());
				}
				LicenseProxy.getInstance().obtainUid(uid);
				LicenseProxy.getInstance().obtainOrgId(orgid);
				LicenseProxy.getInstance().obtainLicpath(licpath);
			}
			if(listener != null){
				listener.onSuccess(message);
			}
		}
	}

	public void setLicenseListener(LicenseListener listener){
		this.listener = listener;
	}
}
