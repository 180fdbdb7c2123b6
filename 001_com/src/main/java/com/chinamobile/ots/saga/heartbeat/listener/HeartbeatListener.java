/*
 * Receives final heartbeat results from HeartbeatMsgHandler: error text or reply body.
 */
package com.chinamobile.ots.saga.heartbeat.listener;

public interface HeartbeatListener {

    public void onHeartbeatFailure(String errorMessage);

    public void onHeartbeatSuccess(String result);
}
