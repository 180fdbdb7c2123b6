/*
 * Turns the HTTP callbacks of a reverse-geocoding request into the two calls of
 * BDWebServiceUtil.InverseGeocoderListener. Success passes the response body, and every failure
 * path ends in onFailure(Throwable, String), which builds one message.
 */
package com.chinamobile.ots.util.gps;

import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;

import java.io.IOException;
import java.util.Map;

/**
* 地址解析响应类
*/
final class GeocoderResponseHandler extends StringHttpResponseHandler {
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
	// Example: a 404 reply gives "failure: HTTP 404, content: <body>", and a failure with no
	// response gives "content: null".
	String message = "failure: " + error.getMessage() + ", content: "
		+ content;
	// With a null listener, results are dropped.
	if (listener != null) {
	    listener.onFailure(message);
	}
    }

    @Override
    protected final void handleResponse(HttpResponse response) throws IOException {
	// The status code is read and discarded; the base class decides whether the reply counts as
	// success or failure.
	response.getStatusLine().getStatusCode();
	super.handleResponse(response);
    }

    @Override
    public final void onSuccess(int statusCode, Map headers, String content) {
	onSuccess(content);
    }

    @Override
    public final void onFailure(int statusCode, Map headers, String content) {
	onFailure(new HttpResponseException(statusCode, "HTTP " + statusCode), content);
    }

    @Override
    public final void onFailure(Throwable error) {
	onFailure(error, null);
    }

    public final void onSuccess(String content) {
	if (listener != null) {
	    listener.onSuccess(content);
	}
    }
}
