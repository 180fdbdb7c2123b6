/*
 * Bridges the request reply to the download. It relays request outcomes to the entity observer
 * and, on success, hands the body to SynccasesEntity.startDownload with the stored account, imsi
 * and save path.
 */
package com.chinamobile.ots.saga.synccases.entity;

import com.chinamobile.ots.saga.synccases.entity.listener.SynccasesEntityObserver;
import com.chinamobile.ots.saga.synccases.entity.listener.SynccasesRequestObserver;

final class SynccasesRequestCallback implements SynccasesRequestObserver {

	private  SynccasesEntity owner;

	private  String account;

	private  String secret;

	private String savePath;

	private  SynccasesEntityObserver observer;

	public SynccasesRequestCallback(SynccasesEntity entity, String account, String imsi, String savePath, SynccasesEntityObserver observer) {
		this.owner = entity;
		this.account = account;
		this.secret = imsi;
		this.savePath = savePath;
		this.observer = observer;
	}

	@Override
	public final void onFailure(String failure) {
		if (this.observer != null) {
			this.observer.onRequestFailure(failure);
		}

	}

	@Override
	public final void onSuccess(int statusCode, String response) {
		if (this.observer != null) {
			this.observer.onRequestSuccess(statusCode, response);
		}

		SynccasesEntity.startDownload(this.owner, this.account, this.secret, this.savePath, response, this.observer);
	}
}
