/*
 * Middle heartbeat stage: gets failure text, or status code and body.
 */
package com.chinamobile.ots.saga.heartbeat.listener;

public interface HeartbeatResultListener {

    public void onFailure(String errorMsg);

    public void onSuccess(int statusCode, String jsonstr);
}
