/*
 * Describes one task to fetch: the plan id selects the download on the server, and the last "/"
 * segment of the path becomes the local zip file name.
 */
package com.chinamobile.ots.saga.downloadtask;

public class DownloadTaskRequest
{

    private String planid = "";

    private String name = "";

    private String path = "";

    /**
     * The constructor overwrites the empty-string defaults of all three fields, so null arguments
     * stay null.
     */
    public DownloadTaskRequest( String planid, String name, String path )
    {
        this.planid = planid;
        this.name = name;
        this.path = path;
    }

    public String getName( )
    {
        return name;
    }

    public String getPath( )
    {
        return path;
    }

    public String getPlanid( )
    {
        return planid;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public void setPath( String path )
    {
        this.path = path;
    }

    public void setPlanid( String planid )
    {
        this.planid = planid;
    }
}
