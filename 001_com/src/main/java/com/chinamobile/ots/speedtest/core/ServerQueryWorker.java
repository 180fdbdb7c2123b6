/*
 * Fetches one URL for ServerConfig. args[0] goes through UrlCodec.buildSignedUrl and is sent as a
 * GET with 3000 passed to getSyncHttpClient; on response code 200 the body passes through
 * UrlCodec.decodeIfNeeded, otherwise an empty string is returned.
 */
package com.chinamobile.ots.speedtest.core;

import com.chinamobile.ots.codec.UrlCodec;
import com.evrerel.monitorlibrary.util.handler.OnHandlerWorking;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;

class ServerQueryWorker implements OnHandlerWorking {
	final ServerConfig serverConfig;

	ServerQueryWorker(ServerConfig serverConfig) {
		this.serverConfig = serverConfig;
	}

	public Object handlerWorking(Object[] args) {
		String respStr = "";
		String url = UrlCodec.buildSignedUrl((String) args[0]);
		respStr = OTSHttpClientManager.getSyncHttpClient(3000).get(url);
		if (OTSHttpClientManager.getSyncHttpClient().getResponseCode() == 200) {
			respStr = UrlCodec.decodeIfNeeded((String) args[0],
					respStr);
			return respStr;
		}
		return "";
	}
}
