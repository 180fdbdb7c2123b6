/*
 * Fetches organisation group info for a device and user. The blocking method signs the probe URL,
 * does a GET, decodes the reply and returns its "detail" field, and throws JSONException if the
 * reply is not JSON or lacks that field. The async method runs the same query on a new thread.
 */
package com.chinamobile.ots.saga.license.obtainregisterinfo;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseGroupQuery {

	public String getLicenseGroupInfo(String aImei, String alinkusername) throws JSONException {
		String rtnStr = UrlCodec.buildSignedUrl(ServerConfig.buildProbeUrl(aImei, alinkusername, ServerConfig.LicenseUrls.orgInfoUrl));
 		rtnStr = UrlCodec.decodeIfNeeded(rtnStr, OTSHttpClientManager.getSyncHttpClient().get(rtnStr));
 		JSONObject retInfo = new JSONObject(rtnStr);
		return retInfo.getString("detail");
	}

	public void getLicenseGroupInfoAsync(String aImei, String alinkusername, LicenseGroupQuery$LicenseGroupInfoListener listener) {
	    // Each call starts a fresh thread, and the listener is called on that thread, not the
	    // caller's.
	    new Thread(
                new LicenseGroupInfoTask(this,listener,aImei,alinkusername)
        ).start();
	}


}
