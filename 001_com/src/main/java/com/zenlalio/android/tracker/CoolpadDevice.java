/*
 * Detects once whether the vendor telephony interface class can be loaded and caches the answer in
 * two static flags, which the dual factory methods and isDualCardDevice consult. getDeviceInfo and
 * getSubscriberInfo always build objects for slot one. The dual variants build them for the
 * requested slot, except that on a device without that class they return null for PHONEID_TWO.
 * Dual-card status can only be true when the vendor class exists.
 */
package com.zenlalio.android.tracker;

import android.content.Context;
import android.util.Log;

import com.zenlalio.android.modemservice.CPPhoneProperties;

public class CoolpadDevice {
    public static final int PHONEID_NONE = 0;
    public static final int PHONEID_ONE  = 1;
    public static final int PHONEID_TWO  = 2;

    private static final String TAG = "CoolpadDevice";
    private static final String COOLPAD_INTERFACE_TAG = "com.zenlalio.android.internal.telephony.PhoneModeService";
    private static boolean isDeviceDetected = false;
    private static boolean isCPDevice = true;

    public static CoolpadDeviceInfo getDeviceInfo(Context context) {
        return new CoolpadDeviceInfo(context, PHONEID_ONE);
    }

    public static CoolpadDeviceInfo getDualDeviceInfo(Context context, int phoneId) {
        // Only PHONEID_TWO is refused on a stock device; PHONEID_NONE and PHONEID_ONE still get an
        // object.
        if (!isCoolpadDevice()) {
            if (phoneId == PHONEID_TWO) {
                return null;
            }
        }

        return new CoolpadDeviceInfo(context, phoneId);
    }

    public static CoolpadSubscriberInfo getSubscriberInfo(Context context) {
        return new CoolpadSubscriberInfo(context, PHONEID_ONE);
    }

    public static CoolpadSubscriberInfo getDualSubscriberInfo(Context context, int phoneId) {
        if (!isCoolpadDevice()) {
            if (phoneId == PHONEID_TWO) {
                return null;
            }
        }

        return new CoolpadSubscriberInfo(context, phoneId);
    }

    public static boolean isDualCardDevice() {
        boolean ret = false;
        if (isCoolpadDevice()) {
            // True only when the vendor property call returns more than 1; a stock device never
            // reaches this call and gets false.
            ret = (CPPhoneProperties.isSignalOrDualPhone() > 1);
        }

        return ret;
    }

    public static boolean isCoolpadDevice() {
        // After the first probe, the cached flag is returned without another class lookup.
        if (isDeviceDetected) {
            return isCPDevice;
        }

        try {
            Class.forName(COOLPAD_INTERFACE_TAG);
        } catch (ClassNotFoundException ignored) {
            // isCPDevice starts true, so only a failed lookup clears it, and it is not rechecked
            // once isDeviceDetected is set.
            isCPDevice = false;
        }

        isDeviceDetected = true;
        Log.d(TAG, "CoolpadDevice isCoolpadDevice: " + isCPDevice);
        return isCPDevice;
    }

    public static void acquireModemAlive(int on, int phoneId) {
    }
}
