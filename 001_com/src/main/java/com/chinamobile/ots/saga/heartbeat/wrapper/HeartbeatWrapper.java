/*
 * Starts a heartbeat by wiring a fresh HeartbeatEntity and HeartbeatObserveWrapper to the stored
 * result listener on each call.
 */
package com.chinamobile.ots.saga.heartbeat.wrapper;

import com.chinamobile.ots.saga.heartbeat.entity.HeartbeatEntity;
import com.chinamobile.ots.saga.heartbeat.listener.HeartbeatResultListener;

/** 
 * 封装类包
 * 
 */
public class HeartbeatWrapper {
    private HeartbeatEntity entity;
    private HeartbeatObserveWrapper observeWrapper;
    private HeartbeatResultListener resultListener;
    
    /**
     * 发起一次心跳
     * @param url
     * @param jsonstr
     */
    public void heartbeatAction(String url, String jsonstr){
        entity = new HeartbeatEntity();
        observeWrapper = new HeartbeatObserveWrapper();
        // The listener is captured here, so setHeartbeatResultListener must come first; changing
        // it later does not affect requests already sent.
        observeWrapper.setHeartbeatResultListener(resultListener);
        entity.heartbeat(url, jsonstr, observeWrapper);
    }
    
    public void setHeartbeatResultListener(HeartbeatResultListener listener) {
        this.resultListener = listener;
    }

}
