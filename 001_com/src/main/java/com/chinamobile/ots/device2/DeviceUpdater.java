package com.chinamobile.ots.device2;

import android.content.Context;

import com.chinamobile.ots.saga.updatedevice.UpdateDeviceManager;
import com.chinamobile.ots.saga.updatedevice.listener.IUpdateDeviceListener;

public class DeviceUpdater {
	/**
	 * Builds the report and sends it at once, so an external IP from the asynchronous lookup may
	 * not be in it yet.
	 */
	public static void updateDevice(Context context,IUpdateDeviceListener listener){
		DeviceReportInfo deviceInfo = new DeviceReportInfo(context);
		UpdateDeviceManager.updateDevice(deviceInfo.toJson(),
				new UpdateDeviceForwarder(listener));
	}
}
