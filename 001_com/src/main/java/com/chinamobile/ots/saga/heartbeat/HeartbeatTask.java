/*
 * Performs one heartbeat per timer tick. It reads the sync address and probe values from
 * HeartbeatProxy and builds a HeartbeatRequest. It then sends the request's JSON through the
 * manager's shared wrapper, with a new message handler bound to the manager's current listener.
 */
package com.chinamobile.ots.saga.heartbeat;

import com.chinamobile.ots.saga.heartbeat.callback.HeartbeatProxy;
import com.chinamobile.ots.saga.heartbeat.listener.HeartbeatMsgHandler;
import com.chinamobile.ots.saga.heartbeat.wrapper.HeartbeatWrapper;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {

	private HeartBeatManager manager;
	private String syncAddress;

	HeartbeatTask( HeartBeatManager manager )
	{
		this.manager = manager;
	}

	@Override
	public final void run( )
	{
		syncAddress = HeartbeatProxy.getInstance( ).getSync_adrs( );
		// With a null or empty address the tick is skipped, but the timer keeps running and the
		// address is read again on the next tick.
		if (syncAddress == null || syncAddress.equals( "" ))
		{
			OTSLog.e( "", "111---心跳地址为null，无法发送心跳信息！" );
			return;
		}
		HeartbeatMsgHandler msgHandler = new HeartbeatMsgHandler( );
		msgHandler.setHeartbeatListener( manager.listener );
		// The handler is installed before the send, so the reply goes to the listener current at
		// this tick.
		manager.wrapper.setHeartbeatResultListener( msgHandler );
		HeartbeatWrapper wrapper = manager.wrapper;
		HeartbeatRequest request = new HeartbeatRequest( );
		request.setAuthcookie( HeartbeatProxy.getInstance( ).getAuthcookie( ) );
		request.setLatitude( HeartbeatProxy.getInstance( ).getLatitude( ) );
		request.setLongitude( HeartbeatProxy.getInstance( ).getLongitude( ) );
		request.setProbeid( HeartbeatProxy.getInstance( ).getProbeId( ) );
		request.setSpeed( HeartbeatProxy.getInstance( ).getSpeed( ) );
		// The device state is always sent as an empty string.
		request.setState( "" );
		request.setUid( HeartbeatProxy.getInstance( ).getUid( ) );
		wrapper.heartbeatAction( syncAddress, request.toString( ) );
	}
}
