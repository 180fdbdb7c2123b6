/*
 * Holds one process-wide IHeartbeatCallback and forwards every query and event to it. Heartbeat
 * code can then read location, speed, identity, probe and interval values and raise start, stop
 * and download events without holding the callback itself. getInstance creates the single instance
 * lazily under a class lock. setCallback must run before any forwarding method, since each one
 * dereferences callback directly.
 */
package com.chinamobile.ots.saga.heartbeat.callback;

/**
 * 心跳回调类
 * 
 */
public class HeartbeatProxy {
    /**
     * Public and replaceable at any time; every forwarding method reads it at call time, so a null
     * here makes that call throw NullPointerException.
     */
    public IHeartbeatCallback callback;
    private static HeartbeatProxy instance;
    
    private HeartbeatProxy(){}
    
    public static HeartbeatProxy getInstance() {
        if (instance == null) {
            synchronized (HeartbeatProxy.class) {
                if (instance == null) {
                    instance = new HeartbeatProxy();
                }
            }
        }
        return instance;
    }

    public void setCallback(IHeartbeatCallback heartbeatCallback) {
        callback = heartbeatCallback;
    }

    public String getLongitude() {
        return callback.getLongitude();
    }

    public String getLatitude() {
        return callback.getLatitude();
    }

    public String getSpeed() {
        return callback.getSpeed();
    }
    
    /**
     * 回调接口，获取同步各省地址
     * @return String
     */
    public String getSync_adrs(){
        return callback.getSync_adrs();
    }
    
    /**
     * 回调接口，获取平台获取的身份唯一标识
     * @return String
     */
    public String getUid(){
        return callback.getUid();
    }
    
    /**
     * 回调接口，获取平台获取的身份验证码信息
     * @return String
     */
    public String getAuthcookie(){
        return callback.getAuthcookie();
    }
    /**
     * 回调接口，获取探针标识
     * @return String
     */
    public String getProbeId(){
        return callback.getProbeId();
    }
    /**
     * 回调接口，获取平台配置的心跳间隔
     * @return long
     */
    public long getInterval(){
        return callback.getInterval();
    }

    public void onStartHeartbeat() {
        callback.onStartHeartbeat();
    }

    public void onStopHeartbeat() {
        callback.onStopHeartbeat();
    }
    
    /**
     * 心跳获取到下载任务后，进行下载
     * @param result
     */
    public void downloadTask(String result){
        callback.downloadTask(result);
    }
}
