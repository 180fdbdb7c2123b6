/*
 * Receives, from DownloadHelper, the failure count reported before downloading and the parsed task
 * list once the download finishes.
 */
package com.chinamobile.ots.download.callback;

import com.chinamobile.ots.download.model.DownloadTask;

import java.util.List;

public interface DownloadResultCallback {

    void onPreDownload(int failureNum);

    void onDownloadFinish(List<DownloadTask> result);

}
