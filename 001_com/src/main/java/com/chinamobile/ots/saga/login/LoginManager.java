/*
 * Drives login for other modules through a lazily created singleton. init must run first: it
 * creates the LoginWrapper and registers the ILoginCallback with LoginProxy, which supplies the
 * identity values that buildLoginRequestString turns into the JSON request. Each login call
 * creates a new LoginMsgHandler, sets it as the wrapper's result listener and sends the request.
 * isCheckLicense is set by each login call and cleared by logout, and it decides whether the
 * license id goes into the request; reLogin resends the same kind of request, and close cancels
 * relogin and drops the singleton.
 */
package com.chinamobile.ots.saga.login;

import com.chinamobile.ots.saga.login.bean.LoginRequest;
import com.chinamobile.ots.saga.login.callback.ILoginCallback;
import com.chinamobile.ots.saga.login.callback.LoginProxy;
import com.chinamobile.ots.saga.login.listener.LoginListener;
import com.chinamobile.ots.saga.login.listener.LoginMsgHandler;
import com.chinamobile.ots.saga.login.wrapper.LoginWrapper;

/**
 * 登陆管理入口类
 *
 */
public class LoginManager {

    private static LoginManager instance;
    // 监听类
    private LoginMsgHandler loginMsgHandler;
    // 登录包装类
    private LoginWrapper loginWrapper;

    // 登录请求中是否带上license id
    private boolean isCheckLicense = false;


    private LoginManager() {

    }

    /**
     * 构建登录请求报文
     * @return
     */
    private String buildLoginRequestString() {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUid(LoginProxy.getInstance().getUid());
        loginRequest.setProbeid(LoginProxy.getInstance().getProbeId());
        loginRequest.setOrgid(LoginProxy.getInstance().getOrgId());
        // Without a license check the licid field is still sent, as an empty string.
        loginRequest.setLicenseId(isCheckLicense ? LoginProxy.getInstance().getLicenseId() : "");
        loginRequest.setHav(LoginProxy.getInstance().getHav());
        loginRequest.setChannel(LoginProxy.getInstance().getChannel());
        return loginRequest.toString();
    }

    private void cancelReLogin() {
        if (loginMsgHandler != null) {
            loginMsgHandler.cancelReLogin();
        }
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (null == instance) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    // 取消重登录并释放实例
    public void close() {
        // Because instance is cleared, the next getInstance returns a new manager whose
        // loginWrapper stays null until init is called again.
        cancelReLogin();
        loginWrapper = null;
        instance = null;
    }

    /**
     * 初始化，由使用login模块的别的模块第一个调用以建立回调
     * @param callback
     * @return
     */
    public LoginManager init(ILoginCallback callback) {
        loginWrapper = new LoginWrapper();
        LoginProxy.getInstance().setCallback(callback);
        return instance;
    }

    // 判断是否已经登录
    public boolean isLogin() {
        // Requires init to have run, since loginWrapper is only created there.
        return loginWrapper.isLogin();
    }

    // 判断是否处于成功登录的状态
    public boolean isLoginSuccess() {
        // Before the first login no handler exists, so this reports false.
        return loginMsgHandler != null ? loginMsgHandler.isLoginSuccess() : false;
    }

    //使用license登录
    public void login() {
        // The no-argument form turns on automatic relogin and license application together.
        isCheckLicense = true;
        login(true, true, null);
    }

    public void login(boolean isAutoRelogin, boolean isApplyLicense) {
        isCheckLicense = isApplyLicense;
        login(isAutoRelogin, isApplyLicense, null);
    }

    public void login(boolean isAutoRelogin, boolean isApplyLicense, LoginListener loginListener) {
        isCheckLicense = isApplyLicense;
        // A new handler per login replaces the previous one, so isLoginSuccess and cancelReLogin
        // afterwards refer only to the latest attempt.
        loginMsgHandler = new LoginMsgHandler(this, isAutoRelogin, isApplyLicense);
        loginMsgHandler.setLoginListener(loginListener);
        loginWrapper.setLoginResultListener(loginMsgHandler);
        loginWrapper.loginAction(buildLoginRequestString());
    }

    // 登出
    public void logout() {
        isCheckLicense = false;
        // Heartbeat is stopped and any pending relogin cancelled before the wrapper logs out.
        LoginProxy.getInstance().stopHeartbeat();
        cancelReLogin();
        loginWrapper.logout();
    }

    // 重登录
    public void reLogin() {
        // The request is resent only while the wrapper still reports a login.
        if (loginWrapper.isLogin()) {
            loginWrapper.loginAction(buildLoginRequestString());
        }
    }

}
