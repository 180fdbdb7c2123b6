/*
 * Starts batch downloads of task archives and relays the outcome to one process-wide result
 * callback. downloadTask passes the directory, the capability, the device model from SdkSettings
 * and the requests to DownloadTaskManager, together with a new listener. That listener forwards
 * the pre-download failure count. When the download finishes, it turns the raw result map into
 * DownloadTask objects with DownloadResultParser and hands them on. The callback sits in a static
 * field that is read when each event arrives, so setListener also affects downloads already
 * running.
 */
package com.chinamobile.ots.download;

import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.download.callback.DownloadResultCallback;
import com.chinamobile.ots.download.model.DownloadTask;
import com.chinamobile.ots.saga.downloadtask.DownloadTaskManager;
import com.chinamobile.ots.saga.downloadtask.DownloadTaskRequest;
import com.chinamobile.ots.saga.downloadtask.listener.IDownloadTaskListener;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadHelper {

    /**
     * Null means finished downloads are still parsed but their results go nowhere; a later
     * setListener replaces the target for every pending download.
     */
    private static DownloadResultCallback listener;

    public static void setListener(DownloadResultCallback resultCallback) {
        listener = resultCallback;
    }

    /**
     * 下载文件，进行下载任务
     *
     * @param fileDir
     * @param capability
     * @param requests
     */
    public static void downloadTask(String fileDir, String capability, ArrayList<DownloadTaskRequest> requests) {
        // Each call gets its own listener, but every listener reads the same static callback.
        DownloadTaskManager.downloadTask(fileDir, capability, SdkSettings.getInstance().getDeviceModel(), requests, new DownloadTaskListenerImpl());
    }


    private static class DownloadTaskListenerImpl implements IDownloadTaskListener {

        @Override
        public void onPreDownload(int failureNum) {
            // Forwards the failure count unchanged, and only when a callback is set.
            OTSLog.e("", "111---DownloadTaskListener--onPreDownload-->" + failureNum);
            if (null != listener) {
                listener.onPreDownload(failureNum);
            }
        }

        @Override
        public void onDownloading(String taskName, int downloadSpeed, String rsrp, boolean putSuccess) {
            // Progress is only logged; speed, rsrp and putSuccess reach no callback.
            OTSLog.e("", "111---DownloadTaskListener--onDownloading-->" + taskName);
        }

        /**
         * Parsing unzips the archives. It runs even when no listener is set, so the files still
         * get extracted.
         */
        @Override
        public void onDownloadFinish(Map result) {
            List<DownloadTask> data = new DownloadResultParser().parseDownloadResult(result);
            if (null != listener) {
                listener.onDownloadFinish(data);
            }
            // Logs after delivery; result.size() is the number of request entries, not the number
            // of tasks built.
            OTSLog.e("", "111---DownloadTaskListener--onDownloadFinish-->" + result.size());
        }
    }

}
