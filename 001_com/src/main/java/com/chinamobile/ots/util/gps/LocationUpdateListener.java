/*
 * Refreshes AndroidLocationUtil's data and display strings on each location update. The status and
 * provider callbacks do nothing.
 */
package com.chinamobile.ots.util.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

// 位置变化时刷新定位数据
final class LocationUpdateListener implements LocationListener{

	private AndroidLocationUtil locationUtil;
	
	LocationUpdateListener(AndroidLocationUtil locationUtil){
		this.locationUtil = locationUtil;
	}
	
	@Override
	public final void onLocationChanged(Location location) {
		// The delivered Location is ignored: the fix is read again with getLastKnownLocation on
		// the chosen provider, then formatted.
		locationUtil.updateFromLocation(locationUtil.buildLocationData());	
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

}
