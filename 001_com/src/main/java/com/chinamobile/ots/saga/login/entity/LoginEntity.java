/*
 * Sends the login body as a POST to the signed login URL and hands the reply to a
 * LoginMsgDispatch, which passes it to the given observer.
 */
package com.chinamobile.ots.saga.login.entity;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.login.entity.listener.LoginEntityObserver;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.HashMap;
import java.util.Map;

public class LoginEntity {

	public void login(String body, LoginEntityObserver loginEntityObserver) {
		OTSLog.e("","111---login server -->"+ServerConfig.LoginUrls.loginUrl);
		OTSLog.e("","111---login server encryption-->"+UrlCodec.buildSignedUrl(ServerConfig.LoginUrls.loginUrl));
		// the body carries the login credentials, so only its length is logged
		OTSLog.e("","111---login-body-length-->"+(body == null ? 0 : body.length()));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Connection","Close");
		// The URL is signed and the body encoded for the login host before sending, and results
		// reach the observer only through the LoginMsgDispatch callbacks.
		OTSHttpClientManager.getAsyncHttpClient().post(UrlCodec.buildSignedUrl(ServerConfig.LoginUrls.loginUrl), headers,
				UrlCodec.encodeForHost(ServerConfig.LoginUrls.loginUrl, body),
				new LoginMsgDispatch(loginEntityObserver));
	}
}
