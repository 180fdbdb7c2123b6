/*
 * Holds six string fields defaulting to "N/A". PhoneInfoCollector.buildVideoQualityInfo fills them
 * from the formatted LTE metrics requested with true, resolution from the LTE signal-strength key
 * through playTime from the LTE RSSI key. An absent key stores null.
 */
package com.evrerel.phoneinfo;

public class VideoQualityInfo {
    private String resolution = "N/A";
    private String frameRate = "N/A";
    private String bitrate = "N/A";
    private String bufferCount = "N/A";
    private String stallTime = "N/A";
    private String playTime = "N/A";

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setBufferCount(String bufferCount) {
        this.bufferCount = bufferCount;
    }

    public void setStallTime(String stallTime) {
        this.stallTime = stallTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
}
