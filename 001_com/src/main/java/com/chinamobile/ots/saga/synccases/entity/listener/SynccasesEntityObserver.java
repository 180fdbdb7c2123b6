/*
 * Callbacks arrive in order: request success or failure; after success, download start or error;
 * after start, download finish from the download thread.
 */
package com.chinamobile.ots.saga.synccases.entity.listener;

import java.util.ArrayList;

public interface SynccasesEntityObserver {
	void onRequestSuccess(int statusCode, String response);

	void onDownloadFinish(int fileCount, ArrayList taskCasesMap, ArrayList guardCasesMap);

	void onRequestFailure(String failure);

	void onDownloadStart(int caseCount);

	void onDownloadError(String error);

}
