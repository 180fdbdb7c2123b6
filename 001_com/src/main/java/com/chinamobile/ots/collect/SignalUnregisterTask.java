/*
 * A Runnable whose run unregisters from the shared SignalInfoManager instance.
 */
package com.chinamobile.ots.collect;

import com.chinamobile.ots.util.signalInfo.manager.SignalInfoManager;

final class SignalUnregisterTask implements Runnable {
    
    @Override
    public final void run() {
        
        SignalInfoManager.getInstance().unregister();
    }
}
