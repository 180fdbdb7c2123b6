/*
 * Holds four string fields defaulting to "N/A". PhoneInfoCollector.buildTrafficInfo fills them
 * from the formatted GSM metrics requested with false, storing null for absent keys.
 */
package com.evrerel.phoneinfo;

public class TrafficInfo {
    private String rxBytes = "N/A";
    private String txBytes = "N/A";
    private String rxPackets = "N/A";
    private String txPackets = "N/A";

    public void setRxBytes(String rxBytes) {
        this.rxBytes = rxBytes;
    }

    public void setTxBytes(String txBytes) {
        this.txBytes = txBytes;
    }

    public void setRxPackets(String rxPackets) {
        this.rxPackets = rxPackets;
    }

    public void setTxPackets(String txPackets) {
        this.txPackets = txPackets;
    }
}
