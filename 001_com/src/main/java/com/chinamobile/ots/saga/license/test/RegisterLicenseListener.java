/*
 * Prints the outcome of the license registration to standard output, with a prefix that marks
 * success or failure.
 */
package com.chinamobile.ots.saga.license.test;

import com.chinamobile.ots.saga.license.listener.LicenseListener;

final class RegisterLicenseListener implements LicenseListener {
	@Override
	public final void onSuccess(String result) {
		System.out.println("111---register onSuccess->" + result);
	}

	@Override
	public final void onFailure(String result) {
		System.out.println("111---register onFailure->" + result);
	}
}
