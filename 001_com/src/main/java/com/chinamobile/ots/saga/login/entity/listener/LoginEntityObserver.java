/*
 * Receives a login request's outcome: error text, or status and body.
 */
package com.chinamobile.ots.saga.login.entity.listener;

public  interface LoginEntityObserver {
	public void onFailure(String errorMsg);
	public void onSuccess(int statusCode,String responseBody);

}
