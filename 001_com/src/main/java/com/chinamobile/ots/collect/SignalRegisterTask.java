/*
 * A Runnable whose run registers with the shared SignalInfoManager instance.
 */
package com.chinamobile.ots.collect;

import com.chinamobile.ots.util.signalInfo.manager.SignalInfoManager;

final class SignalRegisterTask implements Runnable {
    
    @Override
    public final void run() {
        
        SignalInfoManager.getInstance().register();
    }
}
