/*
 * Feeds case sync with identity values from SdkSettings: the probe id is the client key, and
 * getProbever returns the refresh token. getIp and getPort always return null.
 */
package com.chinamobile.ots.sync;

import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.saga.synccases.callback.ISyncCaseCallback;

public class SyncCaseCallbackImpl implements ISyncCaseCallback {

    @Override
    public String getProbeId() {
        return SdkSettings.getInstance().getClientKey();
    }

    @Override
    public String getOrgId() {
        return SdkSettings.getInstance().getOrgId();
    }

    @Override
    public String getUid() {
        return SdkSettings.getInstance().getUid();
    }

    @Override
    public String getProbever() {
        return SdkSettings.getInstance().getRefreshToken();
    }

    @Override
    public String getIp() {
        return null;
    }

    @Override
    public String getPort() {
        return null;
    }
}
