/*
 * Turns HTTP response callbacks into LoginEntityObserver calls. Both failure paths build a
 * prefixed error text. The success path decodes the body for the login URL before passing the
 * status and text on. With a null observer, each callback only stores its fields.
 */
package com.chinamobile.ots.saga.login.entity;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.login.entity.listener.LoginEntityObserver;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;

import java.util.Map;

public class LoginMsgDispatch extends StringHttpResponseHandler {
	private LoginEntityObserver loginEntityObserver = null;
	private int statusCode;
	private String message;

	public LoginMsgDispatch(LoginEntityObserver loginEntityObserver) {
		this.loginEntityObserver = loginEntityObserver;
	}

	@Override
	public void onFailure(int statusCode, Map headers, String content) {
		this.statusCode = statusCode;
		message = "errotMsg content: " + content;
		if (loginEntityObserver != null)
			loginEntityObserver.onFailure(message);
	}

	@Override
	public void onFailure(Throwable throwable) {
		// A Throwable failure carries no status, so statusCode keeps whatever value it last held.
		message = "errotMsg Throwable: " + throwable.getMessage();
		if (loginEntityObserver != null)
			loginEntityObserver.onFailure(message);
	}

	@Override
	public void onSuccess(int statusCode, Map headers, String responseBody) {
		this.statusCode = statusCode;
		// A null body becomes an empty string, so decodeIfNeeded never receives null from this
		// path.
		this.message = responseBody == null ? "" : responseBody;
		message = UrlCodec.decodeIfNeeded(ServerConfig.LoginUrls.loginUrl,
				message);
		if (loginEntityObserver != null)
			loginEntityObserver.onSuccess(this.statusCode, message);
	}

}
