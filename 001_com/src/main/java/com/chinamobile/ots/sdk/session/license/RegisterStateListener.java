/*
 * Records the result of an automatic registration in the registerCTP_auto_ots_sdk config flag. It
 * is set true on success, which makes autoRegister skip later calls, and false on failure so that
 * it runs again.
 */
package com.chinamobile.ots.sdk.session.license;

import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.session.SdkSettings;

class RegisterStateListener implements LicenseListener {
    final RegisterManager manager;

    RegisterStateListener(RegisterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String data) {
        SdkSettings.getInstance().getConfigPrefs().edit()
                .putBoolean("registerCTP_auto_ots_sdk", true).commit();

    }

    @Override
    public void onFailure(String msg) {
        SdkSettings.getInstance().getConfigPrefs().edit()
                .putBoolean("registerCTP_auto_ots_sdk", false).commit();
    }
}
