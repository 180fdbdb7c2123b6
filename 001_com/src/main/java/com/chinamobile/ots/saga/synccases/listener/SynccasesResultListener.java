/*
 * Callbacks for a case sync: the HTTP request's success or failure, and the start, per-file errors
 * and totals of the file downloads.
 */
package com.chinamobile.ots.saga.synccases.listener;

import java.util.ArrayList;

public interface SynccasesResultListener {

	public void onRequestSuccess(int statusCode, String result);

	public void onRequestFailure(String error);

	public void onDownloadStart(int count);

	public void onDownloadFinish(int total, ArrayList success, ArrayList fail);

	public void onDownloadError(String fileName);

}
