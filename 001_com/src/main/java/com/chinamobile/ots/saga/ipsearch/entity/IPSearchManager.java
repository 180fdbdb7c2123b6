/*
 * Issues an asynchronous IP look-up: it GETs the configured search URL with the protocol appended,
 * signed by UrlCodec, and reports to the listener through IpSearchHttpHandler.
 */
package com.chinamobile.ots.saga.ipsearch.entity;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

/** 
 * ip查询
 * 
 */
public class IPSearchManager {

    public static void search(String proto, IPSearchListener listener) {
    	// Null or empty proto falls back to local, so search(null, l) requests searchUrl +
    	// "local", the same as search("local", l).
    	if (proto==null || proto.equals("")) {
    	    proto = "local";
    	}
        OTSLog.e("",
                "111---ipsearch--url-->" + ServerConfig.SearchUrls.searchUrl + proto);
        OTSLog.e("",
                "111---ipsearch--url--encryption-->" + UrlCodec
                        .buildSignedUrl(ServerConfig.SearchUrls.searchUrl + proto));
        OTSHttpClientManager.getAsyncHttpClient().get(UrlCodec.buildSignedUrl(
                ServerConfig.SearchUrls.searchUrl + proto), new IpSearchHttpHandler(listener));
    }
}
