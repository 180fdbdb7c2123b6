package com.chinamobile.ots.saga.license.listener;

/**
 * Final receiver of license results, after the status code is dropped.
 */
public interface LicenseListener {

	public void onFailure(String errormsg);
	
	public void onSuccess(String message);
}
