/*
 * Progress callbacks for a task batch: the count before starting, one report per item with its
 * 1-based position and local path, then the collected request-to-path map.
 */
package com.chinamobile.ots.saga.downloadtask.listener;

import com.chinamobile.ots.saga.downloadtask.DownloadTaskRequest;

import java.util.Map;

public interface IDownloadTaskListener
{
	public void onPreDownload(int taskCounts);
	
	public void onDownloading(String planid, int currentTaskCount, String path, boolean writeResult);
	
	public void onDownloadFinish(Map<DownloadTaskRequest, String> failRequests);
}
