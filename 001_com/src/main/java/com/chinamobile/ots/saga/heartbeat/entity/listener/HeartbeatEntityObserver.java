/*
 * Receives a heartbeat post's outcome: error text, or status plus body.
 */
package com.chinamobile.ots.saga.heartbeat.entity.listener;

public interface HeartbeatEntityObserver {

    public void onFailure(String errorMsg);

    public void onSuccess(int statusCode, String message);
}
