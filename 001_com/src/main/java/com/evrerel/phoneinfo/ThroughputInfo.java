/*
 * Holds four string fields defaulting to "N/A". PhoneInfoCollector.buildThroughputInfo fills them
 * from the raw GSM values, and only latency and jitter have getters.
 */
package com.evrerel.phoneinfo;

public class ThroughputInfo {
    private String downloadSpeed = "N/A";
    private String uploadSpeed = "N/A";
    private String latency = "N/A";
    private String jitter = "N/A";

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public String getLatency() {
        return latency;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public String getJitter() {
        return jitter;
    }

    public void setJitter(String jitter) {
        this.jitter = jitter;
    }
}
