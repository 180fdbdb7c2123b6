/*
 * Answers the license manager's requests from SdkSettings and writes what the license server
 * returns back into it. Several getters map to settings fields whose names differ from the
 * interface's: the refresh token is sent as probever, the SIM code as appid, the expire time as
 * imei and the server URL as proberev.
 */
package com.chinamobile.ots.sdk.session.license;

import android.util.Log;

import com.chinamobile.ots.saga.license.callback.ILicenseCallback;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.util.jlog.OTSLog;

public class LicenseCallback implements ILicenseCallback {

    @Override
    public String getUid() {
        return SdkSettings.getInstance().getUid();
    }

    @Override
    public String getProbeId() {
        return SdkSettings.getInstance().getClientKey();
    }


    @Override
    public String getProbever() {
        return SdkSettings.getInstance().getRefreshToken();
    }

    @Override
    public String getLicenseId() {
        // No license id or client id is supplied: the first is null and the second is an empty
        // string.
        return null;
    }

    @Override
    public String getCliendID() {
        return "";
    }

    @Override
    public String getAuthcookie() {
        return SdkSettings.getInstance().getDeviceToken();
    }

    @Override
    public String getAppid() {
        Log.e("", "111-3-licenseinit--getAppid-->" + SdkSettings.getInstance().getSimCode());
        return SdkSettings.getInstance().getSimCode();
    }

    @Override
    public void obtainUid(String code) {
        OTSLog.e("", "111---licenseobtain--uid->" + code);
        SdkSettings.getInstance().setUid(code);
    }

    @Override
    public void obtainOrgId(String code) {
        OTSLog.e("", "111---licenseobtain--orgid->" + code);
        SdkSettings.getInstance().setOrgId(code);
    }

    @Override
    public void obtainLicpath(String code) {
        OTSLog.e("", "111---licenseobtain--licpath->" + code);
        // The licpath value returned by the server is kept as the client secret.
        SdkSettings.getInstance().setClientSecret(code);
    }

    @Override
    public String getImei() {
        return SdkSettings.getInstance().getExpireTime();
    }

    @Override
    public String getProberev() {
        return SdkSettings.getInstance().getServerUrl();
    }

}
