/*
 * Collects one heartbeat's fields as strings and serializes them to JSON with short keys:
 * device_status for the state, lgtd and latd for position, vel for speed. toString delegates to
 * update, so passing the object as text yields the JSON body.
 */
package com.chinamobile.ots.saga.heartbeat;

import org.json.JSONObject;

public class HeartbeatRequest {

    /**
     * All fields start null; with org.json, putting a null value removes the key, so unset fields
     * are left out of the output.
     */
    private String authcookie = null;
	private String uid = null;
	private String probeid = null;
	private String state = null;
	private String longitude = null;
	private String latitude = null;
	private String speed = null;
	
    public String getAuthcookie( )
    {
        return authcookie;
    }

    public String getLatitude( )
    {
        return latitude;
    }

    public String getLongitude( )
    {
        return longitude;
    }

    public String getProbeid( )
    {
        return probeid;
    }

    public String getSpeed( )
    {
        return speed;
    }

    public String getState( )
    {
        return state;
    }

    public String getUid( )
    {
        return uid;
    }

    public void setAuthcookie( String authcookie )
    {
        this.authcookie = authcookie;
    }

    public void setLatitude( String latitude )
    {
        this.latitude = latitude;
    }

    public void setLongitude( String longitude )
    {
        this.longitude = longitude;
    }

    public void setProbeid( String probeid )
    {
        this.probeid = probeid;
    }

    public void setSpeed( String speed )
    {
        this.speed = speed;
    }

    public void setState( String string )
    {
        this.state = string;
    }

    public void setUid( String uid )
    {
        this.uid = uid;
    }

	/**
	 * Final, so a subclass cannot make toString differ from the body that HeartbeatTask sends.
	 */
	@Override
	public final String toString( )
	{
		return update( );
	}

    /**
     * Builds a new JSON object on every call; e.g. uid "u1", state "" and nothing else set gives
     * {"uid":"u1","device_status":""}.
     */
    public String update( )
    {
        JSONObject obj = new JSONObject( );
        try
        {
            obj.put( "authcookie", getAuthcookie( ) );
            obj.put( "uid", getUid( ) );
            // probeid is added only when it is set.
            if ( getProbeid( ) != null )
            {
                obj.put( "probeid", getProbeid( ) );
            }
            obj.put( "device_status", getState( ) );
            obj.put( "lgtd", getLongitude( ) );
            obj.put( "latd", getLatitude( ) );
            obj.put( "vel", getSpeed( ) );
        }
        catch ( Exception err )
        {
            err.printStackTrace( );
        }
        return obj.toString( );
    }
}
