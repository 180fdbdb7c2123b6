/*
 * Queries standby data for a device maker and model. It appends both to the configured standby
 * URL, signs the result and sends an asynchronous GET, and the reply goes to a
 * DevicestandbyMsgDispatch that wraps the caller's listener.
 */
package com.chinamobile.ots.saga.devicestandby.entity;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.devicestandby.entity.listener.IDevicestandbyListener;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

public class DevicestandbyEntity
{
    public void queryDevicestandby( String mfr, String model,
            IDevicestandbyListener listener )
    {
        // mfr and model are concatenated as given; no encoding is applied here, so the values
        // reach the query unchanged.
        String url = ServerConfig.StandbyUrls.standbyUrl + "&mfr=" + mfr + "&model="
                + model;
        OTSLog.e( "", "111---DeviceStandbyManager server -->" + url );
        OTSLog.e( "", "111---DeviceStandbyManager server encryption-->"
                + UrlCodec.buildSignedUrl( url ) );
        OTSHttpClientManager.getAsyncHttpClient( ).get( UrlCodec.buildSignedUrl( url ),
                new DevicestandbyMsgDispatch( listener ) );
    }
}
