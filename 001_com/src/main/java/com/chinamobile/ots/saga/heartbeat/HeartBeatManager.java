/*
 * Runs a periodic heartbeat through a process-wide singleton. init stores the callback in
 * HeartbeatProxy. startHeartbeat replaces any timer with a new one that runs HeartbeatTask at the
 * proxy's interval, and stopHeartbeat cancels it; both notify the proxy. On the timer thread, the
 * task reads this manager's wrapper and listener fields.
 */
package com.chinamobile.ots.saga.heartbeat;

import com.chinamobile.ots.saga.heartbeat.callback.HeartbeatProxy;
import com.chinamobile.ots.saga.heartbeat.callback.IHeartbeatCallback;
import com.chinamobile.ots.saga.heartbeat.listener.HeartbeatListener;
import com.chinamobile.ots.saga.heartbeat.wrapper.HeartbeatWrapper;

import java.util.Timer;

public class HeartBeatManager {

	private static HeartBeatManager instance;
	/**
	 * Shared by every tick, and each tick installs a fresh result handler on it.
	 */
	HeartbeatWrapper wrapper = new HeartbeatWrapper( );
	/**
	 * Package-private so that HeartbeatTask can read it; a change is picked up on the next tick.
	 */
	HeartbeatListener listener;

	private Timer timer = null;

	private HeartBeatManager( )
	{
	}
	
	public static HeartBeatManager getInstance( )
	{
		if ( instance == null )
		{
			synchronized ( HeartBeatManager.class )
			{
				if ( instance == null )
				{
					instance = new HeartBeatManager( );
				}
			}
		}
		return instance;
	}
	
	/**
	 * Clearing instance lets getInstance create a fresh manager whose timer and listener are
	 * unset; any running timer is cancelled first.
	 */
	public void close( )
	{
		HeartBeatManager current = instance;
		if ( current != null && current.timer != null )
		{
			current.timer.cancel( );
			current.timer = null;
		}
		instance = null;
	}
	
	public HeartBeatManager init(IHeartbeatCallback callback)
	{
		HeartbeatProxy.getInstance( ).setCallback( callback );
		return getInstance( );
	}
	
	public boolean isHeartbeatStop( )
	{
		// A null timer counts as stopped, which covers the state before the first start and after
		// stopHeartbeat or close.
		return timer == null;
	}
	
	public void setListener(HeartbeatListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 延迟30毫秒后按心跳间隔发送心跳
	 */
	public void startHeartbeat( )
	{
		// Cancelling first keeps at most one timer per instance, so repeated starts do not stack
		// ticks.
		if ( getInstance( ).timer != null )
		{
			getInstance( ).timer.cancel( );
			getInstance( ).timer = null;
		}
		getInstance( ).timer = new Timer();
		// The interval is read once here, so a new interval only applies after the next start.
		getInstance( ).timer.schedule( new HeartbeatTask( this ), 30, HeartbeatProxy.getInstance( ).getInterval( ) );
		HeartbeatProxy.getInstance( ).onStartHeartbeat( );
	}

	public void stopHeartbeat( )
	{
		if ( getInstance( ).timer != null )
		{
			getInstance( ).timer.cancel( );
			getInstance( ).timer = null;
		}
		// The proxy is notified even when no timer was running.
		HeartbeatProxy.getInstance( ).onStopHeartbeat( );
	}
}
