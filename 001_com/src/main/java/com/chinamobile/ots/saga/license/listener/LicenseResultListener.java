package com.chinamobile.ots.saga.license.listener;

/**
 * Callback pair for a license reply: a result code with its message, or error text.
 */
public interface LicenseResultListener {

	public void onFailure(String errorMsg);
	
	public void onSuccess(int resultCode, String message);
}
