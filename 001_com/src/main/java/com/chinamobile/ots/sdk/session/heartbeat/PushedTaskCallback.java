package com.chinamobile.ots.sdk.session.heartbeat;

import com.chinamobile.ots.core.OTSSdk;
import com.chinamobile.ots.download.callback.DownloadResultCallback;
import com.chinamobile.ots.download.model.DownloadTask;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the plans the heartbeat pushed once they are downloaded: each plan goes to the engine's
 * remote-plan path on a manager of its own, which reports the task status with the ids the
 * heartbeat sends.
 */
public class PushedTaskCallback implements DownloadResultCallback {

    @Override
    public void onPreDownload(int failureNum) {
        // Only logs the number of failures; nothing is started here.
        OTSLog.e("", "111---PushedTaskCallback--onPreDownload-->" + failureNum);
    }

    @Override
    public void onDownloadFinish(List<DownloadTask> result) {
        // One heartbeat read for all tasks, so every plan gets the same uid, probe id and cookie.
        HeartbeatCallback heartbeat = new HeartbeatCallback();
        // An empty result starts nothing.
        for (DownloadTask task : result) {
            AutoEngineManager manager = OTSSdk.getAutoEngineManager();
            manager.setPlanID(task.getPlanId());
            manager.setDownloadFolder(task.getPath());
            manager.setUid(heartbeat.getUid());
            manager.setProbeid(heartbeat.getProbeId());
            manager.setAuthcookie(heartbeat.getAuthcookie());
            // the plan's archive, beside the folder it was unpacked into
            ArrayList<String> casePaths = new ArrayList<String>();
            // Example: folder "/sdcard/plans/123" gives "/sdcard/plans/123.zip". The archive is
            // assumed to sit beside the folder under that name.
            casePaths.add(task.getPath() + ".zip");
            manager.startTestEngine("", casePaths, false, true);
        }
    }
}
