/*
 * Continues SdkSession.ensureRegistered: whether the license registration succeeds or fails, it
 * logs in through the session's LoginHelper.
 */
package com.chinamobile.ots.session;

import com.chinamobile.ots.saga.license.listener.LicenseListener;

final class LicenseCallback implements LicenseListener {

	final SdkSession session;

	LicenseCallback(SdkSession synccaseManager) {
		this.session = synccaseManager;
	}

	@Override
	public void onSuccess(String message) {
		session.dataSync.login();
	}

	@Override
	public void onFailure(String message) {
		session.dataSync.login();
	}

}
