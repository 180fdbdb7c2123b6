/*
 * Reads GPS fixes from the Android LocationManager and keeps them as a LocationData plus two
 * display strings, a degree-minute-second coordinate and a speed. When GPS is on, the constructor
 * picks the best enabled provider for fine, low-power fixes. startLocate then starts a
 * LocationLooperTask thread that registers locationListener. Each update goes through
 * buildLocationData, which reads the provider's last known location, and then updateFromLocation,
 * which formats it. stopLocate unregisters the listener, and when GPS is off provider stays null
 * and both strings read "--".
 */
package com.chinamobile.ots.util.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.format.DateFormat;

import com.chinamobile.ots.util.jcommon.DecimalFormatUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TimeZone;

/**
 * Android设备GPS定位实现类
 */
public class AndroidLocationUtil {
	LocationManager locationManager = null;
	private Context context;
	String provider;
	private Criteria criteria = null;
	private String gpsCoordinate = "--";
	private String gpsSpeedInfo = "--";
	private Location lastLocation;
	private LocationData locationData = null;
	/**
	 * LocationLooperTask registers this instance and stopLocate removes it, so both must use this
	 * same object.
	 */
	final LocationListener locationListener = new LocationUpdateListener(this);

	public AndroidLocationUtil(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if(isGPSOpen()){
			criteria = new Criteria();
			// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			// 设置是否需要海拔信息
			criteria.setAltitudeRequired(true);
			// 设置是否需要方位信息
			criteria.setBearingRequired(true);
			// 设置是否需要速度
			criteria.setSpeedRequired(true);
			// 设置是否允许运营商收费
			criteria.setCostAllowed(false);
			// 设置对电源的需求
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			// getBestProvider with enabledOnly true may return null; buildLocationData then
			// returns an empty record and the looper skips registration.
			provider = locationManager.getBestProvider(criteria, true);
		}else
		{
			updateFromLocation(null);
		}
		
	}

	/**
	 * Takes the part after the decimal point by subtracting the integer part in BigDecimal from
	 * the decimal text, then narrows to float, so results have float precision. Example: 39.5
	 * gives 0.5.
	 */
	private static double fractionalPart(double r) {
		String test = Double.toString(r);
		BigDecimal big = new BigDecimal(test);
		test = Integer.toString((int) r);
		BigDecimal a = new BigDecimal(test);
		return big.subtract(a).floatValue();
	}

	/**
	 * Fields not set here keep the LocationData defaults, so with no last known location,
	 * latitude, longitude and speed stay -1.
	 */
	final LocationData buildLocationData() {
		LocationData locData = new LocationData();
		// 得到上次位置,有些手机还是拿不到
		lastLocation = provider == null ? null : locationManager.getLastKnownLocation(provider);

		if (lastLocation != null) {
			locData.addrStr = "";
			locData.direction = lastLocation.getBearing();
			locData.latitude = lastLocation.getLatitude();
			locData.longitude = lastLocation.getLongitude();
			locData.operators = -1;
			locData.altitude = lastLocation.getAltitude();
			locData.speed = lastLocation.getSpeed();
			Date now = new Date();
			// Shifts the fix time before formatting, so the shown time is UTC+8 whatever the
			// default zone is.
			now.setTime(lastLocation.getTime() + 3600L * 1000 * 8
					- TimeZone.getDefault().getOffset(lastLocation.getTime()));
			// Example: with a default zone of UTC, a fix at 00:00 UTC shows as 08:00; in a UTC+8
			// zone the shift cancels out.
			locData.time = DateFormat.format("yyyy-MM-dd kk:mm:ss", now)
					.toString();

			locData.provider = lastLocation.getProvider();

		}
		return locData;
	}

	/**
	 * A null argument, or a record with both coordinates -1, gives "--" for the coordinate. Only
	 * null also resets the speed text and keeps the old locationData.
	 */
	void updateFromLocation(LocationData data) {
		if (data != null) {
			locationData = data;
			if (data.latitude == -1 && data.longitude == -1) {
				gpsCoordinate = "--";
			} else {
				StringBuilder builder = new StringBuilder();
				double latitude = data.latitude;
				// Example: latitude 39.5 gives 39 degrees, 0.5 × 60 = 30 minutes and 0 seconds,
				// shown as 39°30′0.0″N; seconds are rounded to one decimal.
				int latitudeDegrees = (int) Math.floor(Math.abs(latitude));
				double latitudeMinutes = fractionalPart(Math.abs(latitude)) * 60;
				int latitudeMinutes2 = (int) Math.floor(latitudeMinutes);
				double latitudeSeconds = fractionalPart(latitudeMinutes) * 60;
				java.text.DecimalFormat df1 = new java.text.DecimalFormat(
						"##0.0");
				// Southern latitudes get both a leading minus and the S suffix, so -39.5 gives
				// -39°30′0.0″S.
				if (latitude < 0.0) {
					builder.append("-");
					builder.append(latitudeDegrees).append("°")
							.append(latitudeMinutes2).append("′")
							.append(df1.format(latitudeSeconds)).append("″")
							.append("S");
				} else {
					builder.append(latitudeDegrees).append("°")
							.append(latitudeMinutes2).append("′")
							.append(df1.format(latitudeSeconds)).append("″")
							.append("N");
				}

				builder.append(" ");
				double longitude = data.longitude;
				int longitudeDegrees = (int) Math.floor(Math.abs(longitude));
				double longitudeMinutes = fractionalPart(Math.abs(longitude)) * 60;
				int longitudeMinutes2 = (int) Math.floor(longitudeMinutes);
				double longitudeSeconds = fractionalPart(longitudeMinutes) * 60;
				java.text.DecimalFormat df2 = new java.text.DecimalFormat(
						"##0.0");
				// Longitude follows the same steps, so -116.25 gives -116°15′0.0″W.
				if (longitude < 0.0) {
					builder.append("-");
					builder.append(longitudeDegrees).append("°")
							.append(longitudeMinutes2).append("′")
							.append(df2.format(longitudeSeconds)).append("″")
							.append("W");
				} else {
					builder.append(longitudeDegrees).append("°")
							.append(longitudeMinutes2).append("′")
							.append(df2.format(longitudeSeconds)).append("″")
							.append("E");
				}
				gpsCoordinate = builder.toString();
			}

			gpsSpeedInfo = DecimalFormatUtil.format3(data.speed);

		} else {
			gpsCoordinate = "--";
			gpsSpeedInfo = "--";
		}
	}

	public String getGPSSpeedInfo() {
		return gpsSpeedInfo;
	}

	public String getGpsCoordinate() {
		return gpsCoordinate;
	}

	/**
	 * Returns a default record, with unknown values at -1, until the first non-null update. The
	 * same instance is handed out on every call.
	 */
	public LocationData getLocationData() {
		if (locationData == null) {
			locationData = new LocationData();
		}
		return locationData;
	}

	/** 判断gps是否打开 */
	public boolean isGPSOpen() {
		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		boolean flag = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return flag;
	}

	/**
	 * The listener is registered on the new thread, while the current fix is read and formatted
	 * right away on the calling thread. So the strings are filled before the first update arrives.
	 */
	public void startLocate() {
		if (isGPSOpen()) {
			new Thread(new LocationLooperTask(this)).start();
			updateFromLocation(buildLocationData());
		}
	}

	/** 停止GPS位置更新 */
	public void stopLocate() {
		if (locationManager != null) {
			// Removes the listener; the looper thread keeps running.
			locationManager.removeUpdates(locationListener);
		}
	}

}
