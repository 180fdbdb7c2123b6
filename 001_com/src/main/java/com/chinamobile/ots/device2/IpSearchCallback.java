package com.chinamobile.ots.device2;

import com.chinamobile.ots.saga.ipsearch.entity.IpSearchResponse;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;

/**
 * Stores the looked-up IP straight into the owner's field, from whichever thread the search calls
 * back on.
 */
final class IpSearchCallback implements IPSearchListener {

	final DeviceReportInfo owner;

	IpSearchCallback(DeviceReportInfo ipSession) {
		this.owner = ipSession;
	}

	@Override
	public void onSuccess(IpSearchResponse response) {
		owner.externalIp = response.local.ip;
	}

	@Override
	public void onFailure(String message) {

	}

}
