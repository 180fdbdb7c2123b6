/*
 * Routes every login callback through one process-wide object holding the ILoginCallback
 * registered by LoginManager.init. Each method forwards to that callback unchanged, so code
 * anywhere in the login module reaches the outside implementation without holding a reference to
 * it.
 */
package com.chinamobile.ots.saga.login.callback;

/**
 * Login回调代理
 *
 */
public class LoginProxy {

    private static LoginProxy instance;
    public ILoginCallback callback;

    private LoginProxy() {

    }

    /**
     * Double-checked locking creates the single instance lazily on first use.
     */
    public static LoginProxy getInstance() {
        if (instance == null) {
            synchronized (LoginProxy.class) {
                if (null == instance) {
                    instance = new LoginProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Every forwarding method dereferences callback, so setCallback must have been called first,
     * or a NullPointerException follows.
     */
    public void ObtainAuthcookie(String authcookie) {
        callback.ObtainAuthcookie(authcookie);
    }

    public void ObtainLicstate(String licstate) {
        callback.ObtainLicstate(licstate);
    }

    public void ObtainLoginstatus(String loginstatus) {
        callback.ObtainLoginstatus(loginstatus);
    }

    public void ObtainOrgidstate(String orgidstate) {
        callback.ObtainOrgidstate(orgidstate);
    }

    public void ObtainPubIP(String pubIP) {
        callback.ObtainPubIP(pubIP);
    }

    public void ObtainReportupload(String reportupload) {
        callback.ObtainReportupload(reportupload);
    }

    public void ObtainSync_adrs(String sync_addr) {
        callback.ObtainSync_adrs(sync_addr);
    }

    public void ObtainUidstate(String uidstate) {
        callback.ObtainUidstate(uidstate);
    }

    public void applyLicense() {
        callback.applyLicense();
    }

    public void checkLicenseState(String status) {
        callback.checkLicenseState(status);
    }

    /**
     * These getters feed buildLoginRequestString; whatever the callback returns, including null,
     * goes into the request, where LoginRequest maps null to its defaults.
     */
    public String getUid() {
        return callback.getUid();
    }

    public String getProbeId() {
        return callback.getProbeId();
    }

    public String getOrgId() {
        return callback.getOrgId();
    }

    public String getLicenseId() {
        return callback.getLicenseId();
    }

    public String getHav() {
        return callback.getHav();
    }

    public String getChannel() {
        return callback.getChannel();
    }

    /**
     * Replaces the callback for all later forwards; LoginManager.init calls this each time it
     * runs.
     */
    public void setCallback(ILoginCallback callback) {
        this.callback = callback;
    }

    public void startHeartbeat() {
        callback.startHeartbeat();
    }

    public void startUploadModel() {
        callback.startUploadModel();
    }

    /**
     * LoginManager.logout calls this before it cancels relogin.
     */
    public void stopHeartbeat() {
        callback.stopHeartbeat();
    }

}
