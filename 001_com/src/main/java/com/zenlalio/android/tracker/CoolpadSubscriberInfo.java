/*
 * Answers subscriber and network queries for one SIM slot. Every getter except getSubscriptionType
 * branches on CoolpadDevice.isCoolpadDevice(). When it is true, the vendor telephony manager is
 * asked with the stored slot id; otherwise the platform TelephonyManager answers through calls
 * that take no slot, so mPhoneId is ignored.
 */
package com.zenlalio.android.tracker;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenlalio.android.telephony.CPTelephonyManager;

public class CoolpadSubscriberInfo {
    private TelephonyManager mTelephonyManager;
    private int mPhoneId = 0;

    /**
     * The platform manager is looked up here even on vendor devices, where the getters never use
     * it.
     */
    public CoolpadSubscriberInfo(Context context, int phoneId) {
        mPhoneId = phoneId;
        mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getSubscriberId() {
        // On a stock device, CoolpadDevice's factory methods never hand out an instance for
        // PHONEID_TWO, so through them the slot-free platform calls are reached only for other
        // ids.
        return CoolpadDevice.isCoolpadDevice() ?
                CPTelephonyManager.getDefault().getDualSubscriberId(mPhoneId)
                    : mTelephonyManager.getSubscriberId();
    }

    /**
     * Returns -1 for every slot and device; the context argument is not read.
     */
    public int getSubscriptionType(Context context) {
        return -1;
    }

    public String getSimOperator() {
        return CoolpadDevice.isCoolpadDevice() ?
                CPTelephonyManager.getDefault().getDualSimOperator(mPhoneId)
                    : mTelephonyManager.getSimOperator();
    }

    public String getSimOperatorName() {
        return CoolpadDevice.isCoolpadDevice() ?
                CPTelephonyManager.getDefault().getDualSimOperatorName(mPhoneId)
                    : mTelephonyManager.getSimOperatorName();
    }

    public String getNetworkOperator() {
        return CoolpadDevice.isCoolpadDevice() ?
                CPTelephonyManager.getDefault().getDualNetworkOperator(mPhoneId)
                    : mTelephonyManager.getNetworkOperator();
    }

    public String getNetworkOperatorName() {
        return CoolpadDevice.isCoolpadDevice() ?
                CPTelephonyManager.getDefault().getDualNetworkOperatorName(mPhoneId)
                    : mTelephonyManager.getNetworkOperatorName();
    }

    public int getSimState() {
        return CoolpadDevice.isCoolpadDevice() ?
                CPTelephonyManager.getDefault().getDualSimState(mPhoneId)
                    : mTelephonyManager.getSimState();
    }

    public int getNetworkType() {
        return CoolpadDevice.isCoolpadDevice() ?
                CPTelephonyManager.getDefault().getDualNetworkType(mPhoneId)
                    : mTelephonyManager.getNetworkType();
    }

    public String getNetworkTypeName() {
        return CoolpadDevice.isCoolpadDevice() ?
                CPTelephonyManager.getDefault().getDualNetworkTypeName(mPhoneId)
                    : mTelephonyManager.getNetworkTypeName();
    }

    /**
     * The stock path calls getCurrentPhoneType, which takes no slot, while the vendor path asks
     * per slot.
     */
    public int getPhoneType() {
        return CoolpadDevice.isCoolpadDevice() ?
                CPTelephonyManager.getDefault().getDualPhoneType(mPhoneId)
                    : mTelephonyManager.getCurrentPhoneType();
    }
}
