/*
 * Adapts the entity-level HeartbeatEntityObserver to a HeartbeatResultListener, passing each
 * failure and success through unchanged. HeartbeatWrapper makes one per heartbeat.
 */
package com.chinamobile.ots.saga.heartbeat.wrapper;

import com.chinamobile.ots.saga.heartbeat.entity.listener.HeartbeatEntityObserver;
import com.chinamobile.ots.saga.heartbeat.listener.HeartbeatResultListener;

/**
 * 心跳消息传输
 * 
 */
public class HeartbeatObserveWrapper implements HeartbeatEntityObserver {

    /**
     * When this is null, results are dropped without notice; being public, it can also be assigned
     * without the setter.
     */
    public HeartbeatResultListener heartbeatResultListener;

    @Override
    public void onFailure(String message) {
        if (heartbeatResultListener != null) {
            heartbeatResultListener.onFailure(message);
        }
    }

    @Override
    public void onSuccess(int statusCode, String message) {
        if (heartbeatResultListener != null) {
            heartbeatResultListener.onSuccess(statusCode, message);
        }
    }

    /**
     * 设置心跳消息监听器
     * @param listener
     */
    public void setHeartbeatResultListener(HeartbeatResultListener listener) {
        this.heartbeatResultListener = listener;
    }

}
