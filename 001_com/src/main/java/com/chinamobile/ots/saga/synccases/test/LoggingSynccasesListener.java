/*
 * A SynccasesResultListener for manual runs that writes every sync event through OTSLog.e with an
 * empty tag, so a TestSynccases run shows its progress in the log. Nothing is stored or returned.
 */
package com.chinamobile.ots.saga.synccases.test;

import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.ArrayList;

final class LoggingSynccasesListener implements SynccasesResultListener {

	@Override
	public final void onDownloadError(String fileName) {
		OTSLog.e("", "111---onDownloadError->" + fileName);
	}

	@Override
	public final void onDownloadFinish(int total, ArrayList success, ArrayList fail) {
		OTSLog.e("", "111---onDownloadFinish->" + total);
	}

	@Override
	public final void onDownloadStart(int count) {
		OTSLog.e("", "111---onDownloadStart->" + count);
	}

	@Override
	public final void onRequestFailure(String error) {
		OTSLog.e("", "111---onRequestFailure->" + error);
	}

	@Override
	public final void onRequestSuccess(int statusCode, String result) {
		OTSLog.e("", "111---onRequestSuccess->" + statusCode + "--" + result);
	}

}
