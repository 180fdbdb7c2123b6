/*
 * Logs each heartbeat success or failure message through OTSLog and does nothing else; neither
 * callback uses the controller reference it holds.
 */
package com.chinamobile.ots.sdk.session.heartbeat;

import com.chinamobile.ots.saga.heartbeat.listener.HeartbeatListener;
import com.chinamobile.ots.util.jlog.OTSLog;

class HeartbeatLogListener implements HeartbeatListener {
    final HeartbeatController controller;

    HeartbeatLogListener(HeartbeatController controller) {
        this.controller = controller;

    }

    @Override
    public void onHeartbeatSuccess(String msg) {
        OTSLog.e("","111---onHeartbeatSuccess-->"+msg);
    }

    @Override
    public void onHeartbeatFailure(String msg) {
        OTSLog.e("","111---onHeartbeatFailure-->"+msg);
    }
}
