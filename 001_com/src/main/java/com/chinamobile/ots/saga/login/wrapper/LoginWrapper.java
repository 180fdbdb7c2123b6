/*
 * Starts a login by wiring a new LoginEntity and LoginObserveWrapper to the stored
 * LoginResultListener. setLoginResultListener must come before loginAction, because each action
 * copies the listener at that moment.
 */
package com.chinamobile.ots.saga.login.wrapper;

import com.chinamobile.ots.saga.login.entity.LoginEntity;
import com.chinamobile.ots.saga.login.listener.LoginResultListener;

public class LoginWrapper {

    private LoginEntity loginEntity;
    private LoginObserveWrapper loginObserver;
    private LoginResultListener loginResultListener;
    private boolean isLogin=false;
    
    public boolean isLogin() {
        return isLogin;
    }

    public void loginAction(String body){
        loginEntity = new LoginEntity();
        loginObserver = new LoginObserveWrapper();
        loginObserver.setLoginResultListener(loginResultListener);
        loginEntity.login(body, loginObserver);
        // isLogin means a request was handed off, not that it succeeded; logout only clears the
        // flag.
        isLogin=true;
    }
    
    public void logout(){
        isLogin=false;
    }
    
    public void setLoginResultListener(LoginResultListener loginResultListener) {
        this.loginResultListener = loginResultListener;
    }
}
