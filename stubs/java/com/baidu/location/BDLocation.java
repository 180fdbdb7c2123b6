/*
 * Stand-in for the Baidu location SDK (not served): a fix built from an android.location.Location
 * (and, when asked for, a Geocoder address). Coordinates stay WGS84; no bd09ll conversion.
 */
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeNone = 0;

	private final Location location;
	private final Address address;

	BDLocation(Location location, Address address) {
		this.location = location;
		this.address = address;
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()));
	}

	public int getLocType() {
		if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
			return TypeGpsLocation;
		}
		return LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) ? TypeNetWorkLocation : TypeNone;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	public float getDirection() {
		return location.getBearing();
	}

	public int getSatelliteNumber() {
		return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites", 0);
	}

	/** The carrier of a network fix is not known here. */
	public int getOperators() {
		return 0;
	}

	public String getProvince() {
		return address == null ? null : address.getAdminArea();
	}

	public String getCity() {
		return address == null ? null : address.getLocality();
	}

	public String getAddrStr() {
		return address == null || address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0);
	}
}
