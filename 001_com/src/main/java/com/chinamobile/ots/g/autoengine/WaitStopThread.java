/*
 * Thread behind stopAndNotify. It polls its controller every 80 ms until setup is ready and the
 * engine is idle. It then stops all service tests and calls the callback if one was given.
 */
package com.chinamobile.ots.g.autoengine;

class WaitStopThread extends Thread {
    private final AutoEngineController.StopCallback callback;
    final AutoEngineController owner;

    
    WaitStopThread(AutoEngineController autoEngineController, AutoEngineController.StopCallback cb) {
        owner = autoEngineController;
        this.callback = cb;
    }

    @Override
    public void run() {
        
        // Interrupts are swallowed, so the loop ends only when both flags are true; while the
        // engine stays busy the thread keeps polling.
        while (!(owner.setupReady && owner.engineIdle)) {
            try {
                Thread.sleep(80);
            } catch (InterruptedException ignored) {
            }
        }
        if(owner.serviceTestUtil != null){
            owner.serviceTestUtil.stopAll();
        }
        if(callback != null) {
            callback.onStopped();
        }
        
        
    }
}
