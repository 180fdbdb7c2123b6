/*
 * Receives the status and body of the case-list reply, or a failure message.
 */
package com.chinamobile.ots.saga.synccases.entity.listener;

public interface SynccasesRequestObserver {

	void onSuccess(int statusCode, String response);

	void onFailure(String failure);

}
