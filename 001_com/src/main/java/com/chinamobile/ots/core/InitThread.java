/*
 * Performs SDK startup off the caller's path: run polls every 30 ms for up to about six seconds
 * while the SDK still reports itself initialized, then either only signals the listener or stores
 * the context, completes the config and starts the engines before signalling.
 */
package com.chinamobile.ots.core;

import android.content.Context;

class InitThread extends Thread {
    private final Context context;
    private final RegisterInfo info;

    InitThread(final Context c, final RegisterInfo i) {
        context = c;
        info = i;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        long now = System.currentTimeMillis();
        while (OTSSdk.initialized && (now - start) < 6000) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
            }
            now = System.currentTimeMillis();
        }
        // Both branches call onInit with true.
        if (OTSSdk.initialized) {
            if (OTSSdk.stateListener != null) {
                OTSSdk.stateListener.onInit(true);
            }
        } else {
            OTSSdk.appContext = context;
            OTSSdk.sdkConfig = OTSSdk.completeConfig(info);
            OTSSdk.startEngines();
            if (OTSSdk.stateListener != null) {
                OTSSdk.stateListener.onInit(true);
            }
        }
    }

}
