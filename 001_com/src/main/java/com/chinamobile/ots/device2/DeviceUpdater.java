package com.chinamobile.ots.device2;

import android.content.Context;

import com.chinamobile.ots.saga.updatedevice.UpdateDeviceManager;
import com.chinamobile.ots.saga.updatedevice.listener.IUpdateDeviceListener;

import java.util.concurrent.TimeUnit;

public class DeviceUpdater {
	/**
	 * Builds the report and sends it once the external IP look-up, when one was needed, has
	 * answered or 10 s have passed.
	 */
	public static void updateDevice(Context context,IUpdateDeviceListener listener){
		DeviceReportInfo deviceInfo = new DeviceReportInfo(context);
		if (deviceInfo.externalIpLookup != null) {
			try {
				deviceInfo.externalIpLookup.answered.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		UpdateDeviceManager.updateDevice(deviceInfo.toJson(),
				new UpdateDeviceForwarder(listener));
	}
}
