/*
 * Holds five string fields defaulting to "N/A". PhoneInfoCollector.buildWifiInfo fills them from
 * the formatted CDMA and EVDO metrics requested with true, and a key missing from that map stores
 * null.
 */
package com.evrerel.phoneinfo;

public class WifiInfo2 {
    private String ssid = "N/A";
    private String bssid = "N/A";
    private String ipAddress = "N/A";
    private String macAddress = "N/A";
    private String linkSpeed = "N/A";

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setLinkSpeed(String linkSpeed) {
        this.linkSpeed = linkSpeed;
    }
}
