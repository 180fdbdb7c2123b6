/*
 * Adapts the HTTP client's string callbacks to a LicenseEntityObserver and keeps the last status
 * and message in fields. Success content is passed through UrlCodec.decodeIfNeeded, keyed by the
 * request type given at construction. Failures forward a prefixed error text. With a null
 * observer, the callbacks only update the fields.
 */
package com.chinamobile.ots.saga.license.entity;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.saga.license.entity.license.LicenseEntityObserver;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;

import java.util.Map;

public class LicenseMsgDispatch extends StringHttpResponseHandler {
	private int statusCode;
	private String requestType;
	private String message; // 成功为返回的报文信息 错误为exception的信息
	private LicenseEntityObserver observer = null;

	public LicenseMsgDispatch(String type, LicenseEntityObserver entityObserver) {
		requestType = type;
		observer = entityObserver;
	}

	@Override
	public void onFailure(int statusCode, Map headers, String content) {
		this.statusCode = statusCode;
		message = "errotMsg content: " + content;
		if (observer != null) {
			observer.onFailure(message);
		}
	}

	@Override
	public void onFailure(Throwable tr) {
		// A failure from a Throwable leaves statusCode at its previous value.
		message = "errotMsg Throwable: " + tr.getMessage();
		if (observer != null) {
			observer.onFailure(message);
		}
	}

	@Override
	public void onSuccess(int statusCode, Map headers, String content) {
		this.statusCode = statusCode;
		// Null content becomes an empty string before decoding, so the observer never receives
		// null.
		message = (null == content) ? "" : content;
		message = UrlCodec.decodeIfNeeded(requestType, message);
		if (observer != null) {
			observer.onSuccess(this.statusCode, message);
		}
	}
}
