/*
 * Adapts the HTTP string response handler to IDevicestandbyListener. A status failure and a thrown
 * error both become onFailure with a message. A successful body is decoded against the standby URL
 * before onSuccess receives it with the status code. A null listener is allowed, and results are
 * then only logged.
 */
package com.chinamobile.ots.saga.devicestandby.entity;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.devicestandby.entity.listener.IDevicestandbyListener;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.Map;

public class DevicestandbyMsgDispatch extends StringHttpResponseHandler
{
    private IDevicestandbyListener listener;

    /**
     * Last status code seen; only the status-based callbacks set it, so a Throwable failure keeps
     * the previous value.
     */
    private int statusCode;

    public DevicestandbyMsgDispatch( IDevicestandbyListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void onFailure( int stateCode, Map headers, String errResponse )
    {
        statusCode = stateCode;
        if ( listener != null )
        {
            listener.onFailure( errResponse );
        }
        OTSLog.e( "", "11--DeviceStandbyMsgDispatch-onFailure->" + errResponse );
    }

    @Override
    public void onFailure( Throwable error )
    {
        if ( listener != null )
        {
            // getLocalizedMessage may return null, and that null is passed on as the error text.
            listener.onFailure( error.getLocalizedMessage( ) );
        }
        OTSLog.e( "", "11--DeviceStandbyMsgDispatch-onFailure->"
                + error.getLocalizedMessage( ) );
    }

    @Override
    public void onSuccess( int stateCode, Map headers, String response )
    {
        statusCode = stateCode;
        // A null body becomes an empty string so that decoding and the listener always receive a
        // string.
        if ( response == null )
        {
            response = "";
        }
        // Decoding is keyed on the standby URL, not on the signed URL that was actually requested.
        String dResult = UrlCodec.decodeIfNeeded( ServerConfig.StandbyUrls.standbyUrl, response );
        OTSLog.e( "",
                "11--DeviceStandbyMsgDispatch-onSuccess->" + dResult );
        if ( listener != null )
        {
            listener.onSuccess( statusCode, dResult );
        }
    }
}
