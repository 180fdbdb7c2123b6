/*
 * Feeds the heartbeat manager identity, token, region, interval and location values from
 * SdkSettings and DeviceState, and turns task lists pushed by heartbeats into download requests.
 * Each getter reads the settings again on every call, and the start and stop hooks do nothing.
 */
package com.chinamobile.ots.sdk.session.heartbeat;

import com.chinamobile.ots.core.SdkConfig;
import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.saga.downloadtask.DownloadTaskRequest;
import com.chinamobile.ots.saga.heartbeat.callback.IHeartbeatCallback;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.download.DownloadHelper;
import com.chinamobile.ots.util.jcommon.DecimalFormatUtil;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatCallback implements IHeartbeatCallback {

    @Override
    public String getUid() {
        OTSLog.e("","111---Heartbeat--uid->"+SdkSettings.getInstance().getUid());
        return SdkSettings.getInstance().getUid();
    }

    @Override
    public String getProbeId() {
        // In strict mode no probe id is sent; otherwise the client key is returned as the probe
        // id.
        return SdkConfig.strictMode ? null : SdkSettings.getInstance().getClientKey();
    }

    @Override
    public String getAuthcookie() {
        return SdkSettings.getInstance().getDeviceToken();
    }

    @Override
    public String getSync_adrs() {
        return SdkSettings.getInstance().getRegionCode();
    }

    @Override
    public void downloadTask(String downloadUrl) {
        // Expects a JSON object whose "detail" field is itself a JSON string holding a "task_path"
        // array and a positive "taskcount". Any parse failure, or a count of zero or less, ends
        // the call without downloading.
        String detail = null;
        JSONArray task_path = null;
        int taskCount = 0;
        try {
            detail = new JSONObject(downloadUrl).getString("detail");
            task_path = new JSONObject(detail).getJSONArray("task_path");
            taskCount = new JSONObject(detail).getInt("taskcount");
            if (task_path == null || taskCount <= 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        ArrayList<DownloadTaskRequest> taskList = new ArrayList<DownloadTaskRequest>();
        // taskcount only decides whether the loop runs at all. The loop follows the array, so a
        // count of 5 with 2 entries yields at most 2 requests.
        for (int i = 0; i < task_path.length(); i++) {
            String downloadPath = null;
            try {
                downloadPath = task_path.getString(i);
            } catch (JSONException e) {
                continue;
            }
            if (downloadPath == null) {
                continue;
            }
            // An entry such as "a,b,c" becomes a request built from its first three
            // comma-separated parts. Entries with fewer than three parts are skipped, and parts
            // past the third are ignored.
            String[] detailStr = downloadPath.split(",");
            if (detailStr.length < 3) {
                continue;
            }
            DownloadTaskRequest downloadInfo = new DownloadTaskRequest(
                    detailStr[0], detailStr[1], detailStr[2]);
            taskList.add(downloadInfo);
        }
        // If every entry was skipped, an empty list is still handed to DownloadHelper.
        DownloadHelper.downloadTask(
                SdkSettings.getInstance().getUid(),
                SdkSettings.getInstance().getClientKey(), taskList);
    }

    @Override
    public void onStartHeartbeat() {

    }

    @Override
    public void onStopHeartbeat() {

    }

    @Override
    public long getInterval() {
        return SdkSettings.getInstance().getLastSyncTime();
    }

    @Override
    public String getLongitude() {
        // The longitude is converted to sexagesimal form and made a string by concatenating an
        // empty string; getLatitude does the same for latitude.
        return DecimalFormatUtil.convertLongitudeToSexagesimal(DeviceState.getInstance().getLocation().longitude) + "";
    }

    @Override
    public String getLatitude() {
        return DecimalFormatUtil.convertLatitudeToSexagesimal(DeviceState.getInstance().getLocation().latitude) + "";
    }

    @Override
    public String getSpeed() {
        return DeviceState.getInstance().getLocation().speed + "";
    }

}
