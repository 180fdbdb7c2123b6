/*
 * Receives a login request's result: error text, or status and body.
 */
package com.chinamobile.ots.saga.login.listener;

public interface LoginResultListener {
	public void onFailure(String errorMsg);
	public void onSuccess(int statusCode,String responseBody);
}
