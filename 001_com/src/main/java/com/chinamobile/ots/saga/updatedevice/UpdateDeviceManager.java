/*
 * Sends device information to the server's saved-info URL. The body is encoded for that host, the
 * URL is signed, and the POST runs on the shared async HTTP client. The response reaches the
 * caller's listener through a new UpdateDeviceMsgDispatch.
 */
package com.chinamobile.ots.saga.updatedevice;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.updatedevice.listener.IUpdateDeviceListener;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.HashMap;
import java.util.Map;

public class UpdateDeviceManager {

	public static void updateDevice(String data, IUpdateDeviceListener listener) {
		// savedInfoURL is read at call time, so the request goes to whatever ServerConfig holds
		// then.
		OTSLog.e("", "111---updateDevice server -->" + ServerConfig.DeviceInfoUrls.savedInfoURL);
		OTSLog.e("", "111---updateDevice server encryption-->" + UrlCodec.buildSignedUrl(ServerConfig.DeviceInfoUrls.savedInfoURL));

		OTSLog.e("", "111---updateDevice-body-->" + data);
		OTSLog.e("", "111---updateDevice body encryption-->" + UrlCodec.encodeForHost(ServerConfig.DeviceInfoUrls.savedInfoURL, data));

		// Asks the server to close the connection after this exchange instead of keeping it open.
		Map<String, String> headers = new HashMap<>();
		headers.put("Connection", "Close");
		OTSHttpClientManager.getAsyncHttpClient()
				.post(UrlCodec.buildSignedUrl(ServerConfig.DeviceInfoUrls.savedInfoURL), headers,
						UrlCodec.encodeForHost(ServerConfig.DeviceInfoUrls.savedInfoURL, data),
						new UpdateDeviceMsgDispatch(listener));
	}
}
