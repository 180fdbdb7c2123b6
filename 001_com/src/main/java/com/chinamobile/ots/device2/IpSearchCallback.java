package com.chinamobile.ots.device2;

import com.chinamobile.ots.saga.ipsearch.entity.IpSearchResponse;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;

import java.util.concurrent.CountDownLatch;

/**
 * Stores the looked-up IP straight into the owner's field, from whichever thread the search calls
 * back on, then counts down answered.
 */
final class IpSearchCallback implements IPSearchListener {

	final DeviceReportInfo owner;
	final CountDownLatch answered = new CountDownLatch(1);

	IpSearchCallback(DeviceReportInfo ipSession) {
		this.owner = ipSession;
	}

	@Override
	public void onSuccess(IpSearchResponse response) {
		owner.externalIp = response.local.ip;
		answered.countDown();
	}

	@Override
	public void onFailure(String message) {
		answered.countDown();
	}

}
