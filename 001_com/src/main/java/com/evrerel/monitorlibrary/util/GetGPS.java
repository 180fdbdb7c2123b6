/*
 * Thin wrapper over one AndroidLocationUtil: the register and remove calls start and stop
 * locating, and the getters read the latest values it holds.
 */
package com.evrerel.monitorlibrary.util;

import android.content.Context;

import com.chinamobile.ots.util.gps.AndroidLocationUtil;
import com.chinamobile.ots.util.gps.LocationData;

/**
 * GPS source of the monitor: location updates through AndroidLocationUtil between
 * registerGpsListener and removeGpsListener.
 */
public class GetGPS {
    private AndroidLocationUtil locationUtil;

    public GetGPS(Context context) {
        locationUtil = new AndroidLocationUtil(context);
    }

    public void registerGpsListener() {
        locationUtil.startLocate();
    }

    public void removeGpsListener() {
        locationUtil.stopLocate();
    }

    public String getGpsCoordinate() {
        return locationUtil.getGpsCoordinate();
    }

    public String getGPSSpeedInfo() {
        return locationUtil.getGPSSpeedInfo();
    }

    /**
     * The last fix in micro-degrees (degrees x 1E6); 0 when none is known.
     */
    public GpsData getGpsResData() {
        LocationData data = locationUtil.getLocationData();
        GpsData gpsData = new GpsData();
        // Only when both coordinates are -1 is there no fix; then the GpsData keeps its default
        // zeros.
        if (data.latitude != -1 || data.longitude != -1) {
            // The cast truncates toward zero: 12.5 degrees gives 12500000.
            gpsData.latitude = (int) (data.latitude * 1E6);
            gpsData.longitude = (int) (data.longitude * 1E6);
        }
        return gpsData;
    }

    public static class GpsData {
        public int latitude;
        public int longitude;
    }
}
