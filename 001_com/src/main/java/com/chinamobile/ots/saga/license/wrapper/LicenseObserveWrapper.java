/*
 * Adapts license results for a caller: it implements LicenseEntityObserver and forwards each
 * onFailure and onSuccess call unchanged to the LicenseResultListener given through
 * setLicenseResultListener. When no listener has been set, both results are dropped silently.
 */
package com.chinamobile.ots.saga.license.wrapper;

import com.chinamobile.ots.saga.license.entity.license.LicenseEntityObserver;
import com.chinamobile.ots.saga.license.listener.LicenseResultListener;

/**
 * license观察者包装类
 *
 */
public class LicenseObserveWrapper implements LicenseEntityObserver {

    public LicenseResultListener licenseResultListener;

    @Override
    public void onFailure(String msg) {
        if (licenseResultListener != null) {
            licenseResultListener.onFailure(msg);
        }
    }

    @Override
    public void onSuccess(int Success, String msg) {
        // The null check lets a result arrive before a listener is attached, or without one,
        // without throwing.
        if (licenseResultListener != null) {
            licenseResultListener.onSuccess(Success, msg);
        }
    }

    public void setLicenseResultListener(LicenseResultListener licenseResultListener) {
        this.licenseResultListener = licenseResultListener;
    }


}
