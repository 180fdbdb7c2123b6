/*
 * Fetches each task request in turn on a worker thread and reports progress to the listener. It
 * copies the request list and announces the count. For each request it builds a signed probe URL
 * from the plan id, downloads and unpacks the zip through DownloadTaskManager, and reports that
 * item. At the end it hands over a map from every request that produced a local path to that path.
 */
package com.chinamobile.ots.saga.downloadtask;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.downloadtask.listener.IDownloadTaskListener;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class DownloadTaskWorker implements Runnable
{
    private ArrayList requests;

    private IDownloadTaskListener listener;

    private String sign;

    private String url;

    private String saveTaskDir;

    DownloadTaskWorker( ArrayList list, IDownloadTaskListener listener,
            String url, String sign, String saveTaskDir )
    {
        requests = list;
        this.listener = listener;
        this.url = url;
        this.sign = sign;
        this.saveTaskDir = saveTaskDir;
    }

    @Override
    public final void run( )
    {
        boolean result = false;
        String URL = null;
        String[] urlTemps = null;
        String fileName = null;
        String localPath = null;
        Map<DownloadTaskRequest, String> writefailRequests = new HashMap<DownloadTaskRequest, String>( );
        ArrayList errRequests = new ArrayList( );
        // Looping over a copy means later changes to the caller's list do not affect this run;
        // each element is cast to DownloadTaskRequest when it is read.
        ArrayList<DownloadTaskRequest> requestList = new ArrayList<DownloadTaskRequest>( requests );
        // An empty list skips onPreDownload, but onDownloadFinish still fires with an empty map.
        if ( requestList.size( ) > 0 )
        {
            listener.onPreDownload( requestList.size( ) );
        }
        for ( int i = 0; i < requestList.size( ); i++ )
        {
            DownloadTaskRequest request = requestList.get( i );

            String path = request.getPath( );

            // The file name is the last "/" segment; e.g. tasks/a/plan1.zip gives plan1.zip.
            urlTemps = path.split( "/" );

            // Only the plan id goes into the query; the request path only names the local file.
            URL = ServerConfig.buildProbeUrl( url, sign,
                    ServerConfig.StatusUrls.pushTaskUrl
            + "&planid=" + request.getPlanid( ) );
            localPath = null;
            try
            {
                String encryptURL = UrlCodec.buildSignedUrl( URL );
                fileName = urlTemps[urlTemps.length - 1];
                localPath = DownloadTaskManager.downloadTaskFile( encryptURL, fileName, saveTaskDir );
                if ( localPath != null )
                {
                    result = true;
                    writefailRequests.put( request, localPath );
                }
            }
            catch ( Exception e )
            {
                result = false;
                errRequests.add( localPath );
                OTSLog.e( "", "111---task file download fail->" + e.getLocalizedMessage(  ) );
            }
            // The position is 1-based, so the third request reports 3. localPath is null and
            // result is false whenever the download, the status check or the unpack failed.
            listener.onDownloading( request.getPlanid( ), i + 1, localPath,
                    result );
            // Reset so that the next item cannot inherit this item's success.
            result = false;
        }
        listener.onDownloadFinish( writefailRequests );
    }
}
