package com.zenlalio.android.telephony;

/**
 * STAND-IN for the vendor ROM's dual-SIM telephony manager (no artifact exists). Only the members
 * the tracker calls; it answers as a phone with no second card and no vendor data. The tracker
 * uses it only where com.zenlalio.android.internal.telephony.PhoneModeService exists, which this
 * stand-in does not provide.
 */
public class CPTelephonyManager {
    private static final CPTelephonyManager sDefault = new CPTelephonyManager();

    public static CPTelephonyManager getDefault() {
        return sDefault;
    }

    public void listenDual(CPPhoneStateListener listener, int events) {
        // no vendor events on a stock device
    }

    public String getDualSubscriberId(int phoneId) {
        return null;
    }

    public String getDualSimOperator(int phoneId) {
        return "";
    }

    public String getDualSimOperatorName(int phoneId) {
        return "";
    }

    public String getDualNetworkOperator(int phoneId) {
        return "";
    }

    public String getDualNetworkOperatorName(int phoneId) {
        return "";
    }

    public int getDualSimState(int phoneId) {
        return 0; // TelephonyManager.SIM_STATE_UNKNOWN
    }

    public int getDualNetworkType(int phoneId) {
        return 0; // TelephonyManager.NETWORK_TYPE_UNKNOWN
    }

    public String getDualNetworkTypeName(int phoneId) {
        return "UNKNOWN";
    }

    public int getDualPhoneType(int phoneId) {
        return 0; // TelephonyManager.PHONE_TYPE_NONE
    }

    public String getDualDeviceId(int phoneId) {
        return null;
    }
}
