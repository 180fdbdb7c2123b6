/*
 * Singleton that wraps the Baidu location client. start configures it for GPS, bd09ll coordinates,
 * 5-second scans and addresses, registers an inner listener and starts it; stop unregisters the
 * listener and releases the client. Each fix the listener receives overwrites fields of one shared
 * TestParams, and getLocationInfo returns that same object, so callers see later updates. stop
 * does nothing unless start has run.
 */
package com.chinamobile.ots.speedtest.worker;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chinamobile.ots.speedtest.report.TestParams;

public class LocationHelper {

	private static LocationHelper instance = null;
	private LocationClient locationClient;

	private LocationReceiver listener;
	
	private TestParams locationInfo = new TestParams();

	private LocationHelper() {
	}

	public static LocationHelper getInstance() {
		if (instance == null) {
			// Double-checked locking: the second null test stops two threads that both passed the
			// first one from creating two instances.
			synchronized (LocationHelper.class) {
				if (instance == null) {
					instance = new LocationHelper();
				}
			}
		}
		return instance;
	}

	public void start(Context context) {
		locationClient = new LocationClient(context);
		listener = new LocationReceiver();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Requests a fix every 5000 ms, so the shared TestParams is refreshed about every five
		// seconds.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);

		// Register BDLocationListener
		locationClient.registerLocationListener(listener); 
		locationClient.start();
	}

	public TestParams getLocationInfo(){
		return this.locationInfo;
	}
	
	public void stop() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(listener);
			locationClient.stop();
			locationClient = null;
		}
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if(location != null){
				if(locationInfo == null){
					locationInfo = new TestParams();
				}
				// Reuses TestParams fields as they stand: latitude goes into host, longitude into
				// port, city into token, address into taskId and province into ispName, with a
				// null text value stored as "".
				locationInfo.setHost(location.getLatitude()+"");
				locationInfo.setPort(location.getLongitude()+"");
				if(location.getCity() == null){
					locationInfo.setToken("");
				}else{
					locationInfo.setToken(location.getCity());
				}
				if(location.getAddrStr() == null){
					locationInfo.setTaskId("");
				}else{
					locationInfo.setTaskId(location.getAddrStr());
				}
				if(location.getProvince() == null){
					locationInfo.setIspName("");
				}else{
					locationInfo.setIspName(location.getProvince());
				}
			}
		}
	}
}
