/*
 * Gives a worker thread a Looper so location updates for AndroidLocationUtil arrive there, with a
 * 5000 ms and 10 m minimum.
 */
package com.chinamobile.ots.util.gps;

import android.os.Looper;

final class LocationLooperTask implements Runnable {

	private AndroidLocationUtil locationUtil;

	LocationLooperTask(AndroidLocationUtil locationUtil) {
		this.locationUtil = locationUtil;
	}

	@Override
	public final void run() {
		Looper.prepare();
		if (locationUtil.provider != null) {
			locationUtil.locationManager.requestLocationUpdates(locationUtil.provider, 5000, 10, locationUtil.locationListener);
		}
		Looper.loop();
	}

}
