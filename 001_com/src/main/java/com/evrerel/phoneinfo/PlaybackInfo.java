/*
 * Holds six string fields, each "N/A" until set. PhoneInfoCollector.buildPlaybackInfo fills them
 * from the formatted LTE metrics requested with false, startupTime from the LTE signal-strength
 * key through endTime from the LTE RSSI key. A key missing from that map stores null.
 */
package com.evrerel.phoneinfo;

public class PlaybackInfo {
    private String startupTime = "N/A";
    private String seekCount = "N/A";
    private String rebufferCount = "N/A";
    private String droppedFrames = "N/A";
    private String avgBitrate = "N/A";
    private String endTime = "N/A";

    public void setStartupTime(String startupTime) {
        this.startupTime = startupTime;
    }

    public void setSeekCount(String seekCount) {
        this.seekCount = seekCount;
    }

    public void setRebufferCount(String rebufferCount) {
        this.rebufferCount = rebufferCount;
    }

    public void setDroppedFrames(String droppedFrames) {
        this.droppedFrames = droppedFrames;
    }

    public void setAvgBitrate(String avgBitrate) {
        this.avgBitrate = avgBitrate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
