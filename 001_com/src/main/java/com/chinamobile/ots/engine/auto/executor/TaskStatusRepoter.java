/*
 * Builds device and task status messages and posts them to the status URL, once or repeatedly from
 * a heartbeat thread. getStatusString picks the format by DebugCTPType: values 1 to 3 build a
 * device-info bean and a status log converted by DeviceUtils, value 4 builds a JSON object with
 * ids, battery level and location, and any other value gives an empty JSON object.
 * sendExecuteStatus builds a message and posts it once, while startReportStatusTask starts an
 * ExecuteStatusTask that posts one fixed string at intervals until stopReportStatusTask sets its
 * stop flag. Every post goes through reportDeviceStatusInPlan, which hands the message to a
 * one-shot Timer that encodes it, builds a signed probe URL and posts synchronously on the timer's
 * thread.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.device.DeviceInfo2;
import com.chinamobile.ots.engine.auto.remotetask.DeviceStatusLog;
import com.chinamobile.ots.engine.auto.remotetask.DeviceUtils;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.gps.LocationData;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jcommon.MD5Builder;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskStatusRepoter {


    /**
     * Held weakly; context.get() is used for device identifiers, the battery intent, preferences
     * and the HTTP post.
     */
    WeakReference<Context> context;

    /**
     * Only the most recently started heartbeat thread is tracked; startReportStatusTask replaces
     * this reference each time.
     */
    private ExecuteStatusTask statusTask = null;

    /**
     * Posts the same executeStatus string repeatedly, the first time immediately and then after
     * each sleep of interval ms.
     */
    public class ExecuteStatusTask extends Thread {
        private String executeStatus = "";
        /**
         * 上报时间间隔
         */
        private int interval = 5000;
        /**
         * Read only at the top of the loop, so after setStop(true) the thread finishes its current
         * sleep and then exits without posting again.
         */
        private boolean stop = false;


        public String getExecuteStatus() {
            return executeStatus;
        }

        public void setExecuteStatus(String executeStatus) {
            this.executeStatus = executeStatus;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public boolean isStop() {
            return stop;
        }

        public void setStop(boolean stop) {
            this.stop = stop;
        }

        public void run() {
            while (!stop) {
                reportDeviceStatusInPlan(executeStatus);
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    ;


    public TaskStatusRepoter(Context context) {
        this.context = new WeakReference<Context>(context);
    }

    /// <summary>
    ///上报状态
    /// </summary>
    /// <param name="testInfo">任务名称或任务ID</param>
    /// <param name="testType">测试用户的引擎类型</param>
    /// <param name="testState">测试状态</param>
    /// <param name="taskID">任务ID</param>
    /// <param name="caseID">用例ID</param>
    /// <returns></returns>
    public void sendExecuteStatus(String testInfo, String testType,
                                  String testState, String taskID, String caseID, String uid, String probeid, String authcookie) {
        // Builds the message with the same rules as the heartbeat string, then posts it once.
        String nJsonString = getStatusString(testInfo, testType, testState, taskID, caseID, uid, probeid, authcookie);

        reportDeviceStatusInPlan(nJsonString);
    }


    public String getStatusString(String testInfo, String testType,
                                  String testState, String taskID, String caseID, String uid, String probeid, String authcookie) {
        String sendrToserverMsg;
        String nJsonString;
        String deviceBattery;
        String strLongitude, strLatitude, strSpeed;
        JSONObject jsonObject = new JSONObject();

        // Branch is chosen by the global debug type; for values outside 1 to 4 the switch is
        // skipped and the empty object at the end is returned.
        switch (GlobalConfEngine.DebugCTPType) {
            case 1:
            case 2:
            case 3:
                DeviceInfo2 devInfo = new DeviceInfo2();
                devInfo.setModel(android.os.Build.MODEL); // 设备型号
                devInfo.setManufacturer(android.os.Build.MANUFACTURER);
                devInfo.setImei(DeviceInfoUtil.getIMEI(context.get()));
                devInfo.setMac(DeviceInfoUtil.getMacAddress(context.get()));
                try {
                    // Auth key is the MD5 of model concatenated with IMEI; if MD5 is unavailable
                    // the exception is printed and the key is left unset.
                    devInfo.setAuthKey(MD5Builder.getMD5(android.os.Build.MODEL + DeviceInfoUtil.getIMEI(context.get())));
                } catch (NoSuchAlgorithmException e1) {
                    e1.printStackTrace();
                }
                DeviceStatusLog status = new DeviceStatusLog();
                status.setTestInfo(testInfo); //任务名称或任务ID
                status.setTestType(testType); //测试用户的引擎类型
                status.setTestState(testState); //测试状态
                status.setTaskID(taskID); //任务ID
                status.setCaseID(caseID); //用例ID
                // In this branch uid, probeid and authcookie are not used; only the five status
                // fields and device info go into the JSON.
                sendrToserverMsg = DeviceUtils.convertDeviceBeanToJson(devInfo, status);
                return sendrToserverMsg;
            case 4:
                // registerReceiver with a null receiver returns the last sticky
                // ACTION_BATTERY_CHANGED intent without registering anything, and the battery
                // level is read from it.
                deviceBattery = DeviceInfoUtil.getBatteryPower(context.get().registerReceiver(null,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));

                DeviceState device = DeviceState.getInstance();
                // With no DeviceState or no location yet, the message is an empty JSON object "{}"
                // with none of the fields below.
                if (device != null) {
                    LocationData data = device.getLocation();
                    if (data == null) {
                        return jsonObject.toString();
                    }
                    strLongitude = data.longitude + "";
                    strLatitude = data.latitude + "";
                    strSpeed = data.speed + "";
                } else {
                    return jsonObject.toString();
                }
                try {
                    jsonObject.put("uid", uid);
                    jsonObject.put("probeid", probeid);
                    jsonObject.put("authcookie", authcookie);
                    // cur_tasksets, cur_order, task_count and cur_state are constant literals, and
                    // testInfo, testType, testState, taskID and caseID are not used in this
                    // branch.
                    jsonObject.put("cur_tasksets", "201508192039432");
                    jsonObject.put("cur_order", "3");
                    jsonObject.put("task_count", "2");
                    jsonObject.put("cur_state", "[\"taskid_02001, taskname_BROWSE, 101\",\"taskid_04002, taskname_PING, 101\"]");
                    jsonObject.put("device_battery", deviceBattery);
                    jsonObject.put("lgtd", strLongitude);
                    jsonObject.put("latd", strLatitude);
                    jsonObject.put("vel", strSpeed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nJsonString = jsonObject.toString();
                return nJsonString;

        }
        return jsonObject.toString();
    }

    /**
     * The status string is fixed when the thread starts; later changes to the task are not
     * reflected in the heartbeat.
     */
    public void startReportStatusTask(String executeStatus, int interval) {
        this.statusTask = new ExecuteStatusTask();
        statusTask.setExecuteStatus(executeStatus);
        statusTask.setInterval(interval);
        statusTask.start();
    }

    public void stopReportStatusTask() {
        // Only sets the flag and drops the reference; the thread ends after its current sleep
        // rather than at once.
        this.statusTask.setStop(true);
        this.statusTask = null;
    }

    /**
     * A new Timer with delay 0 runs each post on its own thread, so callers such as the task loop
     * are not blocked by the network call.
     */
    private void reportDeviceStatusInPlan(final String postMsg) {
        //start new task
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The message is encoded by UrlCodec with the status URL and becomes the request
                // body.
                String newUrl = UrlCodec.encodeForHost(ServerConfig.StatusUrls.statusUrl, postMsg);

                StringEntity mEntity = null;
                try {
                    // The body is sent as UTF-8; if that charset were rejected the entity would
                    // stay null.
                    mEntity = new StringEntity(newUrl, "UTF-8");
                } catch (java.nio.charset.UnsupportedCharsetException e) {
                }
                Header[] headers = new Header[]{
                        new BasicHeader("Connection", "Close"),
                        new BasicHeader("Content-Type", "text/json")
                };

                // uid and probeid come from the license preferences, falling back to "uid_null"
                // and "1012" when absent.
                OTSSharedPreferencesUtil licensePref = new OTSSharedPreferencesUtil(context.get(), "license_info_sp_name");
                String uid = licensePref.getString("uid", "uid_null");
                String probeid = licensePref.getString("probeid", "1012");

                // The target is the probe URL for this uid and probeid on the status path, then
                // signed by UrlCodec.
                String target = UrlCodec.buildSignedUrl(ServerConfig.buildProbeUrl(uid, probeid, ServerConfig.StatusUrls.statusUrl));
                // Synchronous post with a Connection: Close header; the response is decoded
                // against the target URL and only logged.
                String postResult = OTSHttpClientManager.getSyncHttpClient().post(context.get(), target, headers, mEntity, "application/json");
                OTSLog.e("123456", "111---taskStatusUpdate--Response-->" + UrlCodec.decodeIfNeeded(target, postResult));
            }
        }, 0);
    }
}
