package com.chinamobile.ots.util.signalInfo.util;

/**
 * Names the log tag of the signal helpers (SettingsHelpers logs under it).
 */
public final class SignalHelpers {
    /**
     * Not meant to be instantiated.
     */
    private SignalHelpers() {
    }
}
