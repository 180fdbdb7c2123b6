/*
 * Reads and writes the single OTSRegister kept as an object in the register preferences from
 * SdkSettings. If those preferences were null at construction, reads return null and saves are
 * dropped; otherwise each save is committed at once.
 */
package com.chinamobile.ots.sdk.session.license;

import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;

public class RegisterStore {
    private SharedPreferences sharedPreferences = null;

    public RegisterStore() {
        sharedPreferences = SdkSettings.getInstance().getRegisterPrefs();
    }

    public OTSRegister readRegister() {
        return sharedPreferences == null ? null : (OTSRegister) sharedPreferences.getPreferencesObject(OTSRegister.class);
    }

    public void saveRegister(OTSRegister registerInfo) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putPreferencesObject(registerInfo).commit();
        }
    }
}
