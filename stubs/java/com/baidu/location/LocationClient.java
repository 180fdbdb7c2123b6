/*
 * Stand-in for the Baidu location SDK (not served): hands on to android.location. start() asks
 * the enabled GPS and network providers for updates every scanSpan ms (once when 0) and passes
 * each fix, as a BDLocation, to the registered listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Context context;
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final LocationListener relay = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Fixes come only from Android's GPS and network providers, and coorType is never read, so
	 * coordinates stay as Android reports them, whereas the Baidu SDK positions through its own
	 * service and converts to the coordinate type asked for.
	 */
	public void start() {
		if (manager == null || started) {
			return;
		}
		started = true;
		try {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (!option.openGps && option.mode == LocationClientOption.LocationMode.Battery_Saving
						&& LocationManager.GPS_PROVIDER.equals(provider)) {
					continue;
				}
				if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
					manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, relay,
							Looper.getMainLooper());
					Location last = manager.getLastKnownLocation(provider);
					if (last != null) {
						deliver(last);
					}
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (manager != null && started) {
			manager.removeUpdates(relay);
		}
		started = false;
	}

	private void deliver(Location location) {
		Address address = null;
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					address = found.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		BDLocation fix = new BDLocation(location, address);
		for (BDLocationListener l : listeners) {
			l.onReceiveLocation(fix);
		}
		if (option.scanSpan < 1000) {
			stop();
		}
	}
}
