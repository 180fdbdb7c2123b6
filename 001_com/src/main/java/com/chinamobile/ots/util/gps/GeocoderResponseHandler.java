package com.chinamobile.ots.util.gps;

import com.chinamobile.ots.util.http.AsyncHttpResponseHandler;

import org.apache.http.HttpResponse;

/**
* 地址解析响应类
*/
final class GeocoderResponseHandler extends AsyncHttpResponseHandler {
    /**地址解析监听器*/
    private BDWebServiceUtil.InverseGeocoderListener listener;

    /**
	 * 地址解析响应类构造方法
	 * @param listener 地址解析监听器
	 */
    GeocoderResponseHandler(BDWebServiceUtil.InverseGeocoderListener listener) {
	super();
	this.listener = listener;
    }

    public final void onFailure(Throwable error, String content) {
	// error is assumed non-null. Without a listener the failure is dropped.
	String message = "failure: " + error.getMessage() + ", content: "
		+ content;
	if (listener != null) {
	    listener.onFailure(message);
	}
    }

    @Override
    protected final void sendResponseMessage(HttpResponse response) {
	// The status code is read and discarded; every status is passed on unchanged.
	response.getStatusLine().getStatusCode();
	super.sendResponseMessage(response);
    }

    public final void onSuccess(String content) {
	if (listener != null) {
	    listener.onSuccess(content);
	}
    }
}
