/*
 * Contract that the module using login implements. It supplies the identity values placed in the
 * login request, receives each field of the login result, and starts or stops heartbeat, upload
 * and license handling when told to; LoginProxy forwards every call to it.
 */
package com.chinamobile.ots.saga.login.callback;

/**
 * 登陆模块回调,由外面的模块去实现
 *
 */
public interface ILoginCallback {

    void ObtainAuthcookie(String authcookie);

    void ObtainLicstate(String licstate);

    void ObtainLoginstatus(String loginstatus);

    void ObtainOrgidstate(String orgidstate);

    void ObtainPubIP(String pubIP);

    void ObtainReportupload(String reportupload);

    void ObtainSync_adrs(String sync_addr);

    void ObtainUidstate(String uidstate);

    void applyLicense();

    void checkLicenseState(String status);

    String getUid();

    String getProbeId();

    String getLicenseId();

    String getOrgId();

    String getHav();

    String getChannel();

    void startHeartbeat();

    void startUploadModel();

    void stopHeartbeat();
}
