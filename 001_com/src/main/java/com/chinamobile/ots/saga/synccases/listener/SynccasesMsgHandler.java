/*
 * Passes SynccasesResultListener events on to a SynccasesListener. Each of the five callbacks
 * hands its arguments, unchanged, to the matching onSynccases* method of the listener given
 * through setSynccasesListener. Until a listener is set, or after null is set, every event is
 * dropped without notice.
 */
package com.chinamobile.ots.saga.synccases.listener;

import java.util.ArrayList;

public class SynccasesMsgHandler implements SynccasesResultListener {

	/**
	 * There is one target, and each setSynccasesListener call replaces it. It is read on every
	 * event, so a change applies from the next callback.
	 */
	private SynccasesListener synccasesListener;

	@Override
	public void onDownloadError(String fileName) {
		if (synccasesListener != null) {
			synccasesListener.onSynccasesDownloadError(fileName);
		}
	}

	@Override
	public void onDownloadFinish(int total, ArrayList success, ArrayList fail) {
		if (synccasesListener != null) {
			synccasesListener.onSynccasesDownloadFinish(total, success, fail);
		}
	}

	@Override
	public void onDownloadStart(int count) {
		if (synccasesListener != null) {
			synccasesListener.onSynccasesDownloadStart(count);
		}
	}

	@Override
	public void onRequestFailure(String error) {
		if (synccasesListener != null) {
			synccasesListener.onSynccasesRequestFailure(error);
		}
	}

	@Override
	public void onRequestSuccess(int statusCode, String content) {
		if (synccasesListener != null) {
			synccasesListener.onSynccasesRequestSuccess(statusCode, content);
		}
	}

	public void setSynccasesListener(SynccasesListener synccasesListener) {
		this.synccasesListener = synccasesListener;
	}

}
