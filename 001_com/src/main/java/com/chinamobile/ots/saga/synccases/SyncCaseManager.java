/*
 * Holds one lazily created manager that requests sync cases. init stores the callback that
 * supplies identity values. synccases reads the uid, probe id, probe version and org id from that
 * callback and passes them, with the sync ID and listener, to a SynccasesWrapper.
 */
package com.chinamobile.ots.saga.synccases;

import com.chinamobile.ots.saga.synccases.callback.ISyncCaseCallback;
import com.chinamobile.ots.saga.synccases.callback.SyncCaseProxy;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;
import com.chinamobile.ots.saga.synccases.wrapper.SynccasesWrapper;

public class SyncCaseManager {

    private static SyncCaseManager INSTANCE = null;

    private SyncCaseManager() {}

    public static SyncCaseManager getInstance() {
		if (null == INSTANCE) {
			synchronized (SyncCaseManager.class) {
				if (null == INSTANCE) {
					INSTANCE = new SyncCaseManager();
				}
			}
		}
		return INSTANCE;
	}

    /**
     * Close
     */
    public void close() {
        // close only drops the static reference. The next getInstance builds a new manager with a
        // new wrapper, while the callback stays in SyncCaseProxy.
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }
    
    /**
     * init
     * 
     * @param callback
     * @return SyncCaseManager
     */
    public SyncCaseManager init(ISyncCaseCallback callback) {
        // init returns the shared instance, which after close is a different object from the one
        // init was called on.
        SyncCaseProxy.getInstance().setCallback(callback);
        return getInstance();
    }
    
    private SynccasesWrapper synccasesWrapper = new SynccasesWrapper();

    /**
     * synccases
     * 
     * @param syncID
     * @param listener
     */
    public void synccases(String syncID,SynccasesResultListener listener) {
        // Without init, each of these values is an empty string.
        String uid = SyncCaseProxy.getInstance().getUid();
        String probeId = SyncCaseProxy.getInstance().getProbeId();
        String probever = SyncCaseProxy.getInstance().getProbever();
        String orgId = SyncCaseProxy.getInstance().getOrgId();
        synccasesWrapper.synccasesAction(uid, probeId, probever, orgId, syncID, listener);
    }
}
