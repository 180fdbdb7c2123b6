/*
 * Handles the license group query that RegisterManager.checkAndRegister makes when the stored
 * province matches. A license is applied for again only when the returned group name contains
 * "public", ignoring case. Empty data, or JSON without a "name" string, leaves group_names empty
 * and nothing happens. On failure the auto-register flag is cleared so the next autoRegister runs
 * again.
 */
package com.chinamobile.ots.sdk.session.license;

import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.util.jlog.OTSLog;

import org.json.JSONObject;

class QueryLicenseListener implements LicenseListener {
    final RegisterManager manager;
    private final OTSRegister register;
    private final LicenseListener listener;

    QueryLicenseListener(RegisterManager manager, OTSRegister register, LicenseListener listener) {
        this.manager = manager;
        this.register = register;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        OTSLog.e("", "111---registerCTPAuto-queryLicenseGroup--onSuccess->" + data);
        if (data == null || data.equals("")) {

        } else {
            String group_names = "";
            try {
                group_names = new JSONObject(data).getString("name");
            } catch (Exception ex) {
            }
            if (group_names.toLowerCase().contains("public")) {
                RegisterManager.callApplyLicense(manager, register, listener);
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        OTSLog.e("", "111---registerCTPAuto-queryLicenseGroup--onFailure->" + msg);
        SdkSettings.getInstance().getConfigPrefs().edit()
                .putBoolean("registerCTP_auto_ots_sdk", false).commit();
    }
}
