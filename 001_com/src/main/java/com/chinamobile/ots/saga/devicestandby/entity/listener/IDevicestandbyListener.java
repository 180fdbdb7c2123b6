/*
 * Callback pair for the standby query: the decoded result with its status code, or an error
 * message.
 */
package com.chinamobile.ots.saga.devicestandby.entity.listener;

public interface IDevicestandbyListener
{
    public void onSuccess( int stateCode, String result );

    public void onFailure( String error );
}
