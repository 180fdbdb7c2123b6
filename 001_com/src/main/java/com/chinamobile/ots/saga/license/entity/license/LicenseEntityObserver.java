/*
 * Receives a license request's outcome: status plus decoded body, or error text.
 */
package com.chinamobile.ots.saga.license.entity.license;

public interface LicenseEntityObserver {

	public void onSuccess(int statuscode, String result);
	
	public void onFailure(String content);
}
