/*
 * Callback contract that receives each new SignalTotal snapshot built by SignalInfoManager.
 */
package com.chinamobile.ots.util.signalInfo.manager;

public interface SignalChangedCallback {
    public void onSignalChanged(SignalTotal signalTotal);
}
