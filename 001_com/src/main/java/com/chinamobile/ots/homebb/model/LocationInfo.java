/*
 * Holder with public fields and no logic. Numbers start at 0 and Strings at null, so a fix never
 * filled reads as latitude 0, longitude 0.
 */
package com.chinamobile.ots.homebb.model;

/**
 * One location fix as LocationHelper keeps it.
 */
public class LocationInfo {
    public String time;
    public double latitude;
    public double longitude;
    public float radius;
    public float speed;
    public float direction;
    public int satelliteNumber;
    public int operators;
    public String sourceType;
    public String description;
    public String addrStr;
}
