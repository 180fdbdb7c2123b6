/*
 * Process-wide singleton that wires up login. init must run before login: it stores the
 * RegisterInfo and registers a new LoginCallbackImpl with LoginManager. login passes SdkConfig's
 * cache and auto-update flags along with a listener that can register the device again on success.
 * release closes the manager and clears the singleton, so the next getInstance builds a new
 * helper.
 */
package com.chinamobile.ots.login;

import com.chinamobile.ots.core.RegisterInfo;
import com.chinamobile.ots.core.SdkConfig;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.saga.login.listener.LoginListener;

public class LoginHelper {

    private static LoginHelper instance;

    private  LoginCallbackImpl callback;

    /**
     * Created with the helper and reused for every login call.
     */
    private LoginListener loginListener = new LoginListenerImpl(this);


    public static LoginHelper getInstance() {
        if (null == instance) {
            synchronized (LoginHelper.class) {
                if (null == instance) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Package-visible so LoginListenerImpl can read it when login succeeds; it is null until init.
     */
    RegisterInfo config;

    private LoginHelper() {

    }

    /**
     * sdk的初始化方法
     */
    public LoginHelper init(RegisterInfo config) {

        this.config = config;

        callback = new LoginCallbackImpl();
        LoginManager.getInstance().init(callback);

        // Returns the static instance, which is null if release ran in between.
        return instance;
    }


    public void login() {
        LoginManager.getInstance().login(SdkConfig.useCache, SdkConfig.autoUpdate, loginListener);
    }


    public void logout() {
        LoginManager.getInstance().logout();
    }


    public void release() {
        LoginManager.getInstance().close();

        if(callback!=null){
        	callback.release();
        }
        instance = null;
    }

}
