/*
 * Bridges SynccasesEntityObserver to SynccasesResultListener. Each observer callback is forwarded,
 * with the same arguments, to the listener set through setSynccasesResultListener, and is dropped
 * when none is set.
 */
package com.chinamobile.ots.saga.synccases.wrapper;

import com.chinamobile.ots.saga.synccases.entity.listener.SynccasesEntityObserver;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;

import java.util.ArrayList;

public class SynccasesObserveWrapper implements SynccasesEntityObserver {

	/**
	 * SynccasesWrapper sets this before it hands the wrapper to the entity, so the listener it
	 * passes is in place from the first callback. A null listener means the events of that sync
	 * are discarded.
	 */
	private SynccasesResultListener resultListener;

	@Override
	public void onDownloadError(String fileName) {
		if (resultListener != null) {
			resultListener.onDownloadError(fileName);
		}
	}

	@Override
	public void onDownloadFinish(int total, ArrayList success, ArrayList fail) {
		if (resultListener != null) {
			resultListener.onDownloadFinish(total, success, fail);
		}
	}

	@Override
	public void onDownloadStart(int count) {
		if (resultListener != null) {
			resultListener.onDownloadStart(count);
		}
	}

	@Override
	public void onRequestFailure(String error) {
		if (resultListener != null) {
			resultListener.onRequestFailure(error);
		}
	}

	@Override
	public void onRequestSuccess(int statusCode, String content) {
		if (resultListener != null) {
			resultListener.onRequestSuccess(statusCode, content);
		}
	}

	public void setSynccasesResultListener(SynccasesResultListener resultListener) {
		this.resultListener = resultListener;
	}

}
