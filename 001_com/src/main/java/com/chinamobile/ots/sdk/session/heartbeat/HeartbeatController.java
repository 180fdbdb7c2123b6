/*
 * Lazily holds one heartbeat manager built around HeartbeatCallback and drives its lifecycle.
 * initHeartbeat must run before startHeartbeat or releaseHeartbeat, because both use the manager
 * field directly. stopHeartbeat goes through HeartBeatManager.getInstance() instead.
 */
package com.chinamobile.ots.sdk.session.heartbeat;

import com.chinamobile.ots.saga.heartbeat.HeartBeatManager;

public class HeartbeatController {
    private HeartBeatManager heartbeatManager;

    private HeartbeatController() {
    }

    private static HeartbeatController instance;

    public static HeartbeatController getInstance() {
        if (instance == null) {
            //多个线程同一时刻只能有一个线程执行这块代码
            synchronized (HeartbeatController.class) {
                if (instance == null) {
                    instance = new HeartbeatController();
                }
            }
        }
        return instance;
    }


    /**
     * Builds the manager only when none is held, so repeated calls reuse it, and returns the
     * singleton so calls can be chained.
     */
    public HeartbeatController initHeartbeat() {
        if (heartbeatManager == null)
            heartbeatManager = HeartBeatManager.getInstance().init(new HeartbeatCallback());
        return instance;
    }

    public void releaseHeartbeat() {
        heartbeatManager.close();
        heartbeatManager = null;
    }

    public void startHeartbeat() {
        // A new log listener is attached on each start.
        heartbeatManager.setListener(new HeartbeatLogListener(this));
        heartbeatManager.startHeartbeat();
    }

    public void stopHeartbeat() {
        if (HeartBeatManager.getInstance() != null) {
            HeartBeatManager.getInstance().stopHeartbeat();
        }
    }


}
