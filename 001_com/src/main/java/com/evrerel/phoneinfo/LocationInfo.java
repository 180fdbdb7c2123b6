/*
 * Holds four string fields defaulting to "N/A". PhoneInfoCollector.buildLocationInfo sets them
 * from the formatted GSM metrics requested with true, and an absent key stores null.
 */
package com.evrerel.phoneinfo;

public class LocationInfo {
    private String latitude = "N/A";
    private String longitude = "N/A";
    private String altitude = "N/A";
    private String accuracy = "N/A";

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }
}
