/*
 * Prints the outcome of the license-group query to standard output, tagging each line with the
 * query name and with success or failure.
 */
package com.chinamobile.ots.saga.license.test;

import com.chinamobile.ots.saga.license.listener.LicenseListener;

final class QueryGroupLicenseListener implements LicenseListener {
	@Override
	public final void onSuccess(String result) {
		System.out.println("111---queryLicenseGroup onSuccess->" + result);
	}

	@Override
	public final void onFailure(String result) {
		System.out.println("111---queryLicenseGroup onFailure->" + result);
	}
}
