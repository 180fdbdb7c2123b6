/*
 * Gives callers a single entry point to the license operations of one LicenseEntity, which is
 * created in the constructor and reused for every request. Each request builds a new
 * LicenseObserveWrapper around the caller's listener and hands it to the entity, which reports the
 * outcome through that observer.
 */
package com.chinamobile.ots.saga.license.wrapper;

import com.chinamobile.ots.saga.license.entity.LicenseEntity;
import com.chinamobile.ots.saga.license.listener.LicenseResultListener;

/**
 * 为实体的操作包装一层
 *
 */
public class LicenseWrapper {

    private LicenseEntity licenseEntity;
    private LicenseObserveWrapper observer;

    public LicenseWrapper() {
        licenseEntity = new LicenseEntity();
    }

    public void licenseAction(String licenseApply, LicenseResultListener licenseResultListener) {
        // A fresh observer per call means a later request does not change the listener that an
        // earlier request's observer reports to.
        observer = new LicenseObserveWrapper();
        observer.setLicenseResultListener(licenseResultListener);
        licenseEntity.licenseApply(licenseApply, observer);
    }

    public void licenseGroup(String GroupName, String licenseId, LicenseResultListener licenseResultListener) {
        observer = new LicenseObserveWrapper();
        observer.setLicenseResultListener(licenseResultListener);
        licenseEntity.getLicenseGroupInfo(GroupName, licenseId, observer);
    }



}
