/*
 * Handles the response to a device-update request. It records the status code, decodes a
 * successful body for the saved-info host and passes the status and text to the
 * IUpdateDeviceListener. On failure it passes a message on instead. Each updateDevice call creates
 * its own instance.
 */
package com.chinamobile.ots.saga.updatedevice;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.updatedevice.listener.IUpdateDeviceListener;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.Map;

public class UpdateDeviceMsgDispatch extends StringHttpResponseHandler {

	private IUpdateDeviceListener listener;
	
	/**
	 * This is the last status seen. onFailure(Throwable) leaves it unchanged, because no status
	 * exists there.
	 */
	private int statusCode;

	public UpdateDeviceMsgDispatch(IUpdateDeviceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(int statusCode, Map headers, String responseBody) {
		this.statusCode = statusCode;
		if (listener != null) {
			// The raw body is passed on without decoding, unlike in onSuccess.
			listener.onFailure(responseBody);
		}	
		OTSLog.e("","11--UpdateDeviceMsgDispatch-onFailure->"+responseBody);
	}

	@Override
	public void onFailure(Throwable error) {
		if (listener != null) {
			listener.onFailure(error.getLocalizedMessage());
		}
		OTSLog.e("","11--UpdateDeviceMsgDispatch-onFailure->" + error.getLocalizedMessage());
	}

	@Override
	public void onSuccess(int statusCode, Map headers, String responseBody) {
		this.statusCode=statusCode;
		// A null body becomes an empty string, so decodeIfNeeded and the listener always receive a
		// string.
		if(responseBody==null){
			responseBody="";
		}
		String result=UrlCodec.decodeIfNeeded(ServerConfig.DeviceInfoUrls.savedInfoURL, responseBody);
		OTSLog.e("","11--UpdateDeviceMsgDispatch-onSuccess->"+result);
		if(listener!=null){
			listener.onSuccess(this.statusCode,result);
		}	
	}

}
