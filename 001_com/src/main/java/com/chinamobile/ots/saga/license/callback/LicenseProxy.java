/*
 * Process-wide singleton that holds one ILicenseCallback and forwards every getter and obtain call
 * to it unchanged. setCallback replaces the held callback, so the last init wins; until a callback
 * is set, each forwarding method throws NullPointerException.
 */
package com.chinamobile.ots.saga.license.callback;

public class LicenseProxy {
    /**
     * Public, so it can also be replaced directly without setCallback.
     */
    public ILicenseCallback callback;
    private static LicenseProxy instance;

    private LicenseProxy() {
    }

    public static LicenseProxy getInstance() {
        if (instance == null) {
            synchronized (LicenseProxy.class) {
                if (instance == null) {
                    instance = new LicenseProxy();
                }
            }
        }
        return instance;
    }

    public String getAppid() {
        return this.callback.getAppid();
    }

    public String getAuthcookie() {
        return this.callback.getAuthcookie();
    }

    public String getCliendID() {
        return this.callback.getCliendID();
    }

    public String getImei() {
        return this.callback.getImei();
    }

    public String getLicenseId() {
        return this.callback.getLicenseId();
    }

    public String getProbeId() {
        return this.callback.getProbeId();
    }

    public String getProberev() {
        return this.callback.getProberev();
    }

    public String getProbever() {
        return this.callback.getProbever();
    }

    public String getUid() {
        return this.callback.getUid();
    }

    public void obtainLicpath(String licpath) {
        this.callback.obtainLicpath(licpath);
    }

    public void obtainOrgId(String licpath) {
        this.callback.obtainOrgId(licpath);
    }

    public void obtainUid(String uid) {
        this.callback.obtainUid(uid);
    }

    /**
     * Accepts null, which puts the proxy back into the state where every forwarding call throws.
     */
    public void setCallback(ILicenseCallback callback) {
        this.callback = callback;
    }

}
