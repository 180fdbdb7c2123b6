/*
 * Lets upper layers hear login success, failure, relogin and raw replies.
 */
package com.chinamobile.ots.saga.login.listener;

public interface LoginListener {
	
	public void onLoginSuccess();
	
	public void onLoginFailure(String msg);
	
	public void onRelogin();

	public void loginResonse(int statusCode,String response);
}
