/*
 * Relays the outcome of a device update to the caller's listener after logging it at error level;
 * the listener may be null, in which case results are only logged.
 */
package com.chinamobile.ots.device2;

import com.chinamobile.ots.saga.updatedevice.listener.IUpdateDeviceListener;
import com.chinamobile.ots.util.jlog.OTSLog;

final class UpdateDeviceForwarder implements IUpdateDeviceListener {

	private final IUpdateDeviceListener listener;

	UpdateDeviceForwarder(IUpdateDeviceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int code, String message) {
		OTSLog.e("", "111---UpdateDevice--onSuccess-->" + message);
		if (listener != null) {
			listener.onSuccess(code, message);
		}
	}

	@Override
	public void onFailure(String message) {
		OTSLog.e("", "111---UpdateDevice--onFailure-->" + message);
		if (listener != null) {
			listener.onFailure(message);
		}
	}

}
