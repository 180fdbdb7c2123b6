/*
 * Sends the two license requests without blocking: a GET for organisation group info, built from a
 * device id and org id, and a POST of an application body. Both URLs are signed through UrlCodec.
 * Each reply goes to a LicenseMsgDispatch tagged with the endpoint constant, which decodes it
 * before telling the observer. Both methods return at once, and results arrive only through the
 * observer.
 */
package com.chinamobile.ots.saga.license.entity;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.license.entity.license.LicenseEntityObserver;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动注册和获取注册信息接口
 */
public class LicenseEntity {

	/**
	 * 获取注册信息
	 */
	public void getLicenseGroupInfo(String imei, String orgid, LicenseEntityObserver observer) {
		String probeUrl = ServerConfig.buildProbeUrl(imei, orgid, ServerConfig.LicenseUrls.orgInfoUrl);
		OTSLog.e("", "111---getLicenseGroupInfo-url ->" + probeUrl);
		// The signed form is the one sent; both forms are logged.
		String url = UrlCodec.buildSignedUrl(probeUrl);
		OTSLog.e("", "111---getLicenseGroupInfo-url encode->" + url);
		OTSHttpClientManager.getAsyncHttpClient()
				.get(url, new LicenseMsgDispatch(ServerConfig.LicenseUrls.orgInfoUrl, observer));
	}

	/**
	 * 启动注册接口
	 */
	public void licenseApply(String body, LicenseEntityObserver observer) {
		OTSLog.e("", "111---licenseApply server -->" + ServerConfig.LicenseUrls.applyUrl);
		OTSLog.e("", "111---licenseApply server encryption-->" + UrlCodec.buildSignedUrl(ServerConfig.LicenseUrls.applyUrl));
		OTSLog.e("", "111---licenseApply-body-->" + body);
		// The POST below encodes the body again rather than reusing this logged value.
		OTSLog.e("", "111---licenseApply body encryption-->" + UrlCodec.encodeForHost(ServerConfig.LicenseUrls.applyUrl, body));

		// The headers ask the server to close the connection and mark the body as JSON text.
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("Connection", "Close");
		headMap.put("Content-Type", "text/json");

		OTSHttpClientManager.getAsyncHttpClient()
				.post(UrlCodec.buildSignedUrl(ServerConfig.LicenseUrls.applyUrl),
						headMap,
						UrlCodec.encodeForHost(ServerConfig.LicenseUrls.applyUrl, body),
						new LicenseMsgDispatch(ServerConfig.LicenseUrls.applyUrl, observer));
	}
}
