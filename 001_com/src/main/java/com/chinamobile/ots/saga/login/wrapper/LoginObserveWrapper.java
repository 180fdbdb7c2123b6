/*
 * Forwards login callbacks from the LoginEntityObserver side to a LoginResultListener without
 * changing them. With no listener set, each result is dropped.
 */
package com.chinamobile.ots.saga.login.wrapper;

import com.chinamobile.ots.saga.login.entity.listener.LoginEntityObserver;
import com.chinamobile.ots.saga.login.listener.LoginResultListener;

public class LoginObserveWrapper implements LoginEntityObserver {

    /**
     * The field is public and read at each callback, so replacing it redirects any replies still
     * pending to the new listener.
     */
    public LoginResultListener loginResultListener;
    
    public void setLoginResultListener(LoginResultListener loginResultListener) {
        this.loginResultListener=loginResultListener;
    }

	@Override
	public void onFailure(String errorMsg) {
        if(loginResultListener!=null)
            loginResultListener.onFailure(errorMsg);
	}

	@Override
	public void onSuccess(int statusCode,String responseBody) {
        if(loginResultListener!=null)
            loginResultListener.onSuccess(statusCode,responseBody);
	}

}
