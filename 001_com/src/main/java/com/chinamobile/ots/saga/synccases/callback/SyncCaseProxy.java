/*
 * Keeps one process-wide ISyncCaseCallback and reads identity values through it. Each getter
 * returns an empty string while no callback is set.
 */
package com.chinamobile.ots.saga.synccases.callback;

public class SyncCaseProxy {
    /**
     * The field is public, so it can be replaced without setCallback, and each getter reads it at
     * call time.
     */
    public ISyncCaseCallback callback;

    private static SyncCaseProxy INSTANCE = null;

    private SyncCaseProxy() {
    }

    /**
     * Created on first use, and the lock is taken only while the instance is still null.
     */
    public static SyncCaseProxy getInstance() {
        if (null == INSTANCE) {
            synchronized (SyncCaseProxy.class) {
                if (null == INSTANCE) {
                    INSTANCE = new SyncCaseProxy();
                }
            }
        }
        return INSTANCE;
    }
    
    public String getIp() {
        return callback == null ? "" : callback.getIp();
    }

    public String getOrgId() {
        return callback == null ? "" : callback.getOrgId();
    }

    public String getPort() {
        return callback == null ? "" : callback.getPort();
    }

    public String getProbeId() {
        return callback == null ? "" : callback.getProbeId();
    }

    public String getProbever() {
        return callback == null ? "" : callback.getProbever();
    }

    public String getUid() {
        return callback == null ? "" : callback.getUid();
    }


    public void setCallback(ISyncCaseCallback callback) {
        this.callback = callback;
    }
}
