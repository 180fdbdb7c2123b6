/*
 * Wraps a caller's license listener for RegisterManager.applyLicense. On success it saves the
 * submitted register through the manager's store before forwarding the data, so later province and
 * phone checks compare against it. Failures are forwarded without saving, and a null caller
 * listener is allowed.
 */
package com.chinamobile.ots.sdk.session.license;

import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.util.jlog.OTSLog;

class ApplyLicenseListener implements LicenseListener {
    final RegisterManager manager;
    private final OTSRegister register;
    private final LicenseListener listener;

    ApplyLicenseListener(RegisterManager manager, OTSRegister register, LicenseListener listener) {
        this.manager = manager;
        this.register = register;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        manager.store.saveRegister(register);
        OTSLog.e("", "111-----registerInfo saved!");
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (listener != null) {
            listener.onFailure(msg);
        }
    }
}
