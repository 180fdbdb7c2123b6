/*
 * Receives the outcome of a device-information update request.
 */
package com.chinamobile.ots.saga.updatedevice.listener;

public interface IUpdateDeviceListener {

	public void onSuccess(int statusCode, String content);

	public void onFailure(String error);

}
