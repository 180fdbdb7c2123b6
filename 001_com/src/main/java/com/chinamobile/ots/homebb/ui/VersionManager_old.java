/*
 * Checks a remote update service for a newer app release and, when one exists, shows a dialog
 * whose upgrade button opens the release's download URI. There are two entry points. startCheck
 * runs CheckVersionTask on an hourly Timer, which fetches the server data on the timer thread and
 * hands checkVersion to a HandlerWorkingManager. checkVertsionExtendtion runs an AsyncTask with a
 * spinner and reports when nothing could be read. The singleton holds the shared context, timer
 * and handler manager, so init must set the context before any dialog is shown; showing the
 * upgrade dialog stops the timer and either button restarts it.
 */
package com.chinamobile.ots.homebb.ui;

import com.chinamobile.ots.config2.ServerConfig;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.chinamobile.ots.ActivityStack;
import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.util.common.ToastUtil;
import com.evrerel.monitorlibrary.util.handler.HandlerWorkingManager;
import com.evrerel.monitorlibrary.util.handler.OnHandlerWorking;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.otshomebb.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本管理类
 */
public class VersionManager_old {
    private static final long PERIOD = 3600000L; // 每隔60分钟检查一次更新

    /**
     * Set by init; used to build the upgrade dialog, to look up strings in the latest-version
     * dialog and to start the download activity.
     */
    Context mContext = null;

    /**
     * startCheck replaces this timer and stopCheck cancels and clears it, so at most one schedule
     * from this class is live at a time.
     */
    private Timer timer = null;

    /**
     * Replaced by each CheckVersionTask run; stopCheck calls quite on it and clears it.
     */
    private HandlerWorkingManager handlerManager = null;

    /**
     * The holder class is loaded, and the instance created, on the first getInstance call; JVM
     * class initialisation makes this lazy and single.
     */
    private static class VersionManagerContainer {
        private static VersionManager_old instance = new VersionManager_old();
    }

    private VersionManager_old() {
    }

    public void setHandlerManager(HandlerWorkingManager handlerManager) {
        this.handlerManager = handlerManager;
    }

    public HandlerWorkingManager getHandlerManager() {
        return this.handlerManager;
    }

    public static VersionManager_old getInstance() {
        return VersionManagerContainer.instance;
    }

    /**
     * Instance method, but it writes to the singleton and returns it for chaining; calling it
     * again replaces the stored context.
     */
    public VersionManager_old init(Context context) {
        getInstance().setContext(context);
        return getInstance();
    }

    /**
     * Any running timer is cancelled first, so repeated calls, such as from both update-dialog
     * buttons, never stack schedules. The first check runs one PERIOD after the call, not
     * immediately.
     */
    public void startCheck() {
        if (getInstance().getTimer() != null) {
            getInstance().getTimer().cancel();
            getInstance().setTimer(null);
        }

        getInstance().setTimer(new Timer());

        getInstance().getTimer().schedule(new CheckVersionTask(), PERIOD,
                PERIOD);
    }

    /**
     * Also quits the manager created by the last timer run; the next run creates a fresh one once
     * startCheck is called again.
     */
    public void stopCheck() {
        if (getInstance().getTimer() != null) {
            getInstance().getTimer().cancel();
            getInstance().setTimer(null);
        }

        if (getInstance().getHandlerManager() != null) {
            getInstance().getHandlerManager().quite();
            getInstance().setHandlerManager(null);
        }
    }

    /**
     * Manual check from an activity; the string passed to execute is not read by doInBackground.
     */
    public void checkVertsionExtendtion(Activity context) {
        new CheckAndGetNewVersionExtendtion(context).execute("execute");
    }

    /**
     * The progress type carries the fetched info from the worker thread to the UI thread; the
     * String result is always null and unused.
     */
    private class CheckAndGetNewVersionExtendtion extends AsyncTask<String, ServiceVersionInfo, String> {
        private Activity context = null;
        private ProgressDialog progressDialog = null;

        CheckAndGetNewVersionExtendtion(Activity context) {
            this.context = context;
            this.progressDialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle(context.getString(R.string.now_checking_version));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... paras) {
            // The network call runs off the UI thread; publishProgress delivers the result to
            // onProgressUpdate on the UI thread, where checkVersion runs with showVersionDialog
            // true.
            ServiceVersionInfo versionInfo = getVersionNameFromServer();

            publishProgress(versionInfo);

            return null;
        }

        @Override
        protected void onProgressUpdate(ServiceVersionInfo... values) {
            super.onProgressUpdate(values);

            ServiceVersionInfo serviceVeriosnInfo = values[0];

            progressDialog.dismiss();

            // 获取ServiceVersionInfo失败时给予提示
            if (!checkVersion(serviceVeriosnInfo, true)) {
                // checkVersion returns false only when the server response could not be parsed, so
                // the toast asks the user to enable mobile data.
                ToastUtil.getInstance(context).showToast(context.getString(R.string.please_open_data_traffic), 0);
            }
        }

    }

    /**
     * Runs on the Timer's thread: the network fetch happens here, then the comparison and any
     * dialog go through a HandlerWorkingManager. Passing false means an up-to-date result shows
     * nothing.
     */
    class CheckVersionTask extends TimerTask {

        @Override
        public void run() {
            final ServiceVersionInfo serviceVeriosnInfo = getVersionNameFromServer();

            // Each run overwrites the field; the previous manager is not quit here.
            VersionManager_old.this.handlerManager = new HandlerWorkingManager(new OnHandlerWorking() {

                @Override
                public Object handlerWorking(Object[] paras) {
                    checkVersion(serviceVeriosnInfo, false);
                    return true;
                }
            });

            VersionManager_old.this.handlerManager.work(-1, false, null);
        }
    }

    /**
     * isGetserviceVersionInfo is true only when all three JSON keys were read.
     */
    public class ServiceVersionInfo {
        String serviceVersionName;
        String serviceVersionUri;
        String serviceVersionInfo;
        String serviceVersionBuild;
        boolean isGetserviceVersionInfo;

        public ServiceVersionInfo() {
        }
    }

    /**
     * Fetches the update record from ServerConfig.host on port 8000. The body is a JSON object
     * followed by free release-notes text. For example, {"id":"2.1.0","URI":"u","build":"12"}
     * Fixed crash gives name 2.1.0, build 12 and notes "Fixed crash".
     */
    private ServiceVersionInfo getVersionNameFromServer() {
        ServiceVersionInfo serviceVeriosnInfo = new ServiceVersionInfo();
        // Defaults are empty strings, so a failed read yields "" rather than null, and
        // compareVersion returns -1 for an empty name.
        String serviceVersionName = "";
        String serviceVersionUri = "";
        String serviceVersionBuild = "";
        String serviceVersionInfo = "";
        String url = "http://" + ServerConfig.host + ":8000/v3/ots/manage/softupdate";

        String content = OTSHttpClientManager.getSyncHttpClient().get(url);

        try {
            JSONObject json = new JSONObject(content);
            serviceVersionName = json.getString("id");
            serviceVersionUri = json.getString("URI");
            serviceVersionBuild = json.getString("build");
            serviceVeriosnInfo.isGetserviceVersionInfo = true;
        } catch (JSONException e) {
            // Any missing key throws here; values read before it are still copied below, but
            // checkVersion ignores them because the flag is false.
            serviceVeriosnInfo.isGetserviceVersionInfo = false;
        }

        try {
            // Notes are the text between the first and second "}". If nothing follows the object,
            // split drops the trailing empty piece, index 1 throws, and the notes stay "".
            serviceVersionInfo = content.split("\\}")[1].trim();
        } catch (Exception e) {
        }

        serviceVeriosnInfo.serviceVersionName = serviceVersionName;
        serviceVeriosnInfo.serviceVersionUri = serviceVersionUri;
        serviceVeriosnInfo.serviceVersionBuild = serviceVersionBuild;
        serviceVeriosnInfo.serviceVersionInfo = serviceVersionInfo;

        return serviceVeriosnInfo;
    }

    private String getVersionNameFromLocal() {
        return DeviceState.getInstance().getAppInfo().getVersionName();
    }

    /**
     * Every "b" in the local build becomes "R", e.g. b12 to R12, matching the "R" + server build
     * form that compareBuild compares against.
     */
    private String getRevisionName() {
        String build = DeviceState.getInstance().getAppInfo().getBuildName();
        if (build.contains("b")) {
            return build.replace("b", "R");// 与服务器处对称
        } else {
            return build;
        }
    }

    /**
     * An update is offered when compareVersion gives 1, or gives 0 and compareBuild says the local
     * build is older; -1 offers nothing. The method returns true whenever server info was parsed,
     * whether or not an update exists.
     */
    final boolean checkVersion(final ServiceVersionInfo serviceVeriosnInfo,
                               boolean showVersionDialog) {
        boolean isChecked = false;
        // 获取ServiceVersionInfo 成功
        if (serviceVeriosnInfo.isGetserviceVersionInfo) {
            String localVersionName = getVersionNameFromLocal();
            String buildName = getRevisionName();
            isChecked = true;

            int resultVersion = compareVersion(localVersionName,
                    serviceVeriosnInfo.serviceVersionName);

            boolean resultBuildReult = compareBuild(buildName,
                    serviceVeriosnInfo.serviceVersionBuild);

            boolean versionResult = false;
            if (resultVersion > -1) {
                if (resultVersion >= 1) {
                    versionResult = true;
                } else {
                    if (resultBuildReult) {
                        versionResult = true;
                    }
                }
            }
            // 版本有升级
            if (versionResult) {
                // 使用Handle 回调
                new HandlerWorkingManager(new OnHandlerWorking() {
                    @Override
                    public Object handlerWorking(Object[] paras) {
                        showUpdateDialog(mContext, (String) paras[0],
                                (String) paras[1], (String) paras[2],
                                (String) paras[3]);

                        return null;
                    }
                }).work(3000, new Object[]{serviceVeriosnInfo.serviceVersionUri,
                        serviceVeriosnInfo.serviceVersionName,
                        serviceVeriosnInfo.serviceVersionInfo,
                        serviceVeriosnInfo.serviceVersionBuild});
            } else {
                if (showVersionDialog)
                    // 已经升级到最新 版本
                    showVersionDialog(getInstance().getContext());
            }
        }
        return isChecked;
    }

    /**
     * Null builds count as "". The comparison is String order, character by character, not
     * numeric, e.g. R12 against R13 is negative, so it returns true.
     */
    private boolean compareBuild(String localBuildName,
                                 String serviceVeriosnBuild) {
        if (localBuildName == null)
            localBuildName = "";
        if (serviceVeriosnBuild == null)
            serviceVeriosnBuild = "";
        int result = localBuildName.compareTo("R" + serviceVeriosnBuild);
        // 本地构建号小于服务器构建号时返回true
        return (result == 0) ? false : (result > 0) ? false : true;
    }

    /**
     * 比较本地版本与服务器版本
     *
     * @param localVersionName
     * @param serviceVersionName
     * @return 本地版本低于服务器版本 返回1 两者相同 返回0 其他情况 返回-1
     */
    private int compareVersion(String localVersionName,
                               String serviceVersionName) {
        if (localVersionName == null || localVersionName.equals("")
                || serviceVersionName == null || serviceVersionName.equals("")) {
            return -1;
        } else {
            // For the local name, text after the first "-" is dropped before splitting on dots.
            // Major and minor are required, and a missing or non-numeric third part becomes 0,
            // e.g. 2.3-beta gives [2,3,0]. The server name is split without stripping "-".
            String[] temp_1 = localVersionName.split("-")[0].split("\\.");
            int major = Integer.parseInt(temp_1[0]);
            int minor = Integer.parseInt(temp_1[1]);
            int temp = 0;
            try {
                temp = Integer.parseInt(temp_1[2]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                temp = 0;
            }

            int[] version_1 = new int[3];
            version_1[0] = major;
            version_1[1] = minor;
            version_1[2] = temp;

            String[] temp_2 = serviceVersionName.split("\\.");
            major = Integer.parseInt(temp_2[0]);
            minor = Integer.parseInt(temp_2[1]);
            try {
                temp = Integer.parseInt(temp_2[2]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                temp = 0;
            }

            int[] version_2 = new int[3];

            version_2[0] = major;
            version_2[1] = minor;
            version_2[2] = temp;

            // Compares components in order and returns 1 at the first one where the server is
            // higher, 0 if all are equal, otherwise -1. For example, local 2.3.0 against server
            // 2.4 gives 1, and 2.4.1 against 2.4.0 gives -1.
            if (version_1[0] < version_2[0]) {
                return 1;
            } else if (version_1[0] == version_2[0]
                    && version_1[1] < version_2[1]) {
                return 1;
            } else if (version_1[0] == version_2[0]
                    && version_1[1] == version_2[1]
                    && version_1[2] < version_2[2]) {
                return 1;
            } else if (version_1[0] == version_2[0]
                    && version_1[1] == version_2[1]
                    && version_1[2] == version_2[2]) {
                return 0;
            }

            return -1;
        }
    }

    final AlertDialog showUpdateDialog(Context context, final String uri,
                                       String serviceVersionName, String serviceVersionInfo,
                                       String serviceVersionBuild) {

        // split takes a regular expression, so its "." matches any character; 2.5.0.apk gives
        // 2.5.0.
        if (serviceVersionName.contains(".apk")) {
            serviceVersionName = serviceVersionName.split(".apk")[0].trim();
        }

        String build = serviceVersionBuild;
        // Build "1" adds no suffix; otherwise "R" is prefixed, so build 12 shows as 2.5.0R12 in
        // the title.
        if (build != null && build.equals("1")) {
            build = "";
        } else {
            build = "R" + build;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(
                context.getString(R.string.found_the_new_version) + " "
                        + serviceVersionName + build + ", " + "\n" + context.getString(R.string.upgrade_notes) + ":").setItems(
                new String[]{serviceVersionInfo}, null);
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.upgrade),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(uri);
                            intent.setData(content_url);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The stored context is used with FLAG_ACTIVITY_NEW_TASK, which a
                            // non-activity context needs. Errors are printed so that a bad URI or
                            // no matching app does not crash the click.
                            VersionManager_old.this.mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startCheck();
                    }
                });
        builder.setNegativeButton(context.getString(R.string.not_to_upgrade),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        startCheck();
                    }
                });
        final AlertDialog dialog = builder.create();

        // A system-alert window lets the dialog appear over other apps without an activity window,
        // which the timer path lacks; Android requires the system-alert-window permission for it.
        dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        dialog.show();
        // Checking stops while the dialog is open so that no further dialogs pile up; both buttons
        // call startCheck to resume.
        stopCheck();
        return dialog;
    }

    private void setContext(Context context) {
        mContext = context;
    }

    private Context getContext() {
        return mContext;
    }

    private Timer getTimer() {
        return timer;
    }

    private void setTimer(Timer timer) {
        this.timer = timer;
    }

    /**
     * 显示当前页面的是最新 版本
     *
     * @param context 可以是Activity 信息
     * @return 显示的对话框
     */
    private AlertDialog showVersionDialog(Context context) {
        // The dialog is built on the top activity from ActivityStack, while strings come from the
        // context argument.
        Activity cont = ActivityStack.getInstance().getTopActivity();
        String localVersionName = VersionManager_old.this.getVersionNameFromLocal();
        String build = VersionManager_old.this.getRevisionName();
        AlertDialog.Builder builder = new AlertDialog.Builder(cont).setTitle(
                context.getString(R.string.version_check)).setItems(
                new String[]{context.getString(R.string.you_are_using_the_latest_version)
                        + "\n" + context.getString(R.string.current_version) + "：" + localVersionName + " "
                        + build}, null);
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Handler() binds to the calling thread's looper; this method is reached only from
        // onProgressUpdate on the UI thread. The thread below sends 3, 2, 1 and 0 a second apart,
        // so the dialog closes about four seconds after showing.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    dialog.dismiss();
                }
            }

        };

        new Thread() {
            public void run() {

                for (int i = 3; i >= 0; i--) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    handler.sendEmptyMessage(i);
                }
            }
        }.start();
        return dialog;
    }

}
