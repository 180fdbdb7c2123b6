package com.chinamobile.ots.saga.heartbeat.callback;

/**
 * 回调接口
 * 
 */
public interface IHeartbeatCallback {

    /**
     * 获取经度信息
     * 
     * @return 经度信息
     */
    public String getLongitude();

    /**
     * 获取纬度信息
     * 
     * @return 纬度信息
     */
    public String getLatitude();

    /**
     * 获取移动速度
     * 
     * @return 速度信息
     */
    public String getSpeed();

    /**
     * 回调接口，获取同步各省地址
     * 
     * @return String
     */
    public String getSync_adrs();

    /**
     * 回调接口，获取平台获取的身份唯一标识
     * 
     * @return String
     */
    public String getUid();

    /**
     * 回调接口，获取平台获取的身份验证码信息
     * 
     * @return String
     */
    public String getAuthcookie();

    /**
     * 回调接口，获取探针标识
     * 
     * @return String
     */
    public String getProbeId();

    /**
     * 回调接口，获取平台配置的心跳间隔
     * @return long
     */
    public long getInterval();

    /**
     * 心跳开始回调
     */
    public void onStartHeartbeat();

    /**
     * 心跳结束回调
     */
    public void onStopHeartbeat();
    
    /**
     * 心跳获取到下载任务后，进行下载
     * @param result
     */
    public void downloadTask(String result);
}
