/*
 * Holds the results of one play (display delays, a stall count, and start and end times), which
 * are set and read through plain accessors.
 */
package com.chinamobile.ots.videotest.data;

import java.util.List;

/**
 * 视频测试相关播放数据
 */
public class PlayRecord {

    private List<String> playDelay = null; // 显示的播放时延
    private int buffedCount = 0; // 卡顿个数
    private long startPlayTime = 0; // 播放起始时间
    private long endPlayTime = 0; // 播放结束时间

    /**
     * Returns the stored list reference itself, which is null until a list has been set.
     */
    public List<String> getPlayDelay() {
        return playDelay;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setPlayDelay(List<String> playDelay) {
        this.playDelay = playDelay;
    }

    public int getBuffedCount() {
        return buffedCount;
    }

    public void setBuffedCount(int buffedCount) {
        this.buffedCount = buffedCount;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public long getEndPlayTime() {
        return endPlayTime;
    }

    public void setEndPlayTime(long endPlayTime) {
        this.endPlayTime = endPlayTime;
    }
}
