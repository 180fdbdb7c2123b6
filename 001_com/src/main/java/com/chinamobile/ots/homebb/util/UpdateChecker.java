/*
 * Checks a server for a newer app version and reacts on the UI thread. checkUpdate starts
 * CheckVersionTask, whose background step fetches the server reply and parses it into a
 * VersionInfo. It then publishes that VersionInfo, so handleVersionInfo runs on the UI thread. A
 * newer version goes through HandlerWorkingManager and UpdateWorker to showUpdateDialog; otherwise
 * a self-closing latest-version dialog may appear. State lives in the single instance: the context
 * from initWith, the showLoading flag from the latest checkUpdate call, and the timer and handler
 * manager cleared by cancelAll.
 */
package com.chinamobile.ots.homebb.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.chinamobile.ots.ActivityStack;
import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.homebb.AppPaths;
import com.chinamobile.ots.homebb.ui.dialog.LoadingDialog;
import com.chinamobile.ots.homebb.ui2.CustomDialog;
import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.evrerel.monitorlibrary.util.handler.HandlerWorkingManager;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.otshomebb.R;

import java.util.Timer;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    /**
     * Cancels and clears the stored timer, then quits and clears the stored handler manager, each
     * only if it is set. A second call therefore does nothing.
     */
    public void cancelAll() {
        if (getInstance().getTimer() != null) {
            getInstance().getTimer().cancel();
            getInstance().setTimer((Timer) null);
        }

        if (getInstance().getHandlerManager() != null) {
            getInstance().getHandlerManager().quite();
            getInstance().setHandlerManager((HandlerWorkingManager) null);
        }

    }

    private Timer timer = null;
    private HandlerWorkingManager handlerManager = null;
    public void setHandlerManager(HandlerWorkingManager handlerManager) {
        this.handlerManager = handlerManager;
    }

    public HandlerWorkingManager getHandlerManager() {
        return this.handlerManager;
    }

    /**
     * Holder-class idiom: the instance is created the first time InstanceHolder is used.
     */
    public static UpdateChecker getInstance() {
        return InstanceHolder.instance;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return this.context;
    }

    private Timer getTimer() {
        return this.timer;
    }

    private void setTimer(Timer timer) {
        this.timer = timer;
    }

    /**
     * Sets the context on the singleton and returns it so calls can chain, for example
     * getInstance().initWith(ctx).checkUpdate(activity, true).
     */
    public UpdateChecker initWith(Context context) {
        this.getInstance().setContext(context);
        return this.getInstance();
    }

    /**
     * showLoadingDialog controls the loading dialog and also whether the failure toast and the
     * latest-version dialog appear.
     */
    public void checkUpdate(Activity activity, boolean showLoadingDialog) {
        this.showLoading = showLoadingDialog;
        CheckVersionTask task = new CheckVersionTask(activity);
        // From API 11 the task runs on a new cached thread pool. If executeOnExecutor is missing
        // at runtime, the NoSuchMethodError falls back to plain execute.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                task.executeOnExecutor(Executors.newCachedThreadPool(), new String[] { "execute" });
            } catch (NoSuchMethodError e) {
                task.execute(new String[] { "execute" });
            }
        } else {
            task.execute(new String[] { "execute" });
        }
    }

    private VersionInfo fetchVersionInfo() {
        VersionInfo versionInfo = new VersionInfo();

        String responseJsonData = "";
        NetworkUtil.isCouldConnectToServer(ServerConfig.host,"{}");
        // When logLevel is 4, the URL carries a query and is signed by UrlCodec, and the reply
        // goes through decodeIfNeeded. Otherwise a plain GET goes to the same path.
        if (AppPaths.logLevel == 4) {
             String url = UrlCodec
                        .buildSignedUrl("http://" + ServerConfig.host + ":8000/v3/ots/manage/softupdate?probeid=1048&ver=latest");
                LogUtils.debug("wgw_getVersionNameFromServer", url + "");
            responseJsonData = UrlCodec.decodeIfNeeded(url, OTSHttpClientManager.getSyncHttpClient().get(url));
           
        } else {
            String strUri = "http://" + ServerConfig.host + ":8000/v3/ots/manage/softupdate";
	            responseJsonData = OTSHttpClientManager.getSyncHttpClient().get(strUri);
        }
        String version="";
        boolean success=true;
        String uri="";
        String  notes="";
        String  build="";
    	LogUtils.debug("wgw_response", responseJsonData+"");
        // success stays true only if the reply parses as JSON with string fields version, uri and
        // build. Fields read before a failure keep their values, and the rest stay empty.
        try {
        	 Object json;
             json = new JSONObject(responseJsonData);
            version = ((JSONObject) json).getString("version");
            uri = ((JSONObject) json).getString("uri");
            build = ((JSONObject) json).getString("build");
            success=true;

        } catch (JSONException e) {
        	e.printStackTrace();
        	success=false;
        }
        //notes放在后面
        try {
           String[] splitStrings=responseJsonData.split("\\}");
		   notes=splitStrings[1].trim();
		   
		} catch (Exception e) {
		}
        

        versionInfo.version = version;
        versionInfo.uri = uri;
        versionInfo.build = build;
        versionInfo.notes = notes;
        versionInfo.success = success;
        
        return versionInfo;
    }

    Context context;
    private boolean showLoading = true;

	/**
	 * Raw AsyncTask whose overrides cast the Object arrays to the typed doCheck and
	 * handleProgress, which do the actual work.
	 */
	private class CheckVersionTask extends AsyncTask {
        private Activity activity = null;
        private LoadingDialog loadingDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is always set up here, but it is shown only when showLoading is
            // set, and the user can cancel it.
            this.loadingDialog.setTitle(activity.getString(R.string.now_checking_version));
            this.loadingDialog.setCancelable(true);
            if (showLoading) {
                this.loadingDialog.show();
            }
        }

        CheckVersionTask(Activity activity) {
            this.activity = activity;
            this.loadingDialog = new LoadingDialog(activity);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return doCheck((String[]) params);
        }

        // 检测操作
        protected VersionInfo doCheck(String... params) {
            VersionInfo info = fetchVersionInfo();
            // Publishing the result makes handleProgress run on the UI thread, where dialogs and
            // toasts can be shown; onPostExecute is not overridden.
            this.publishProgress(new VersionInfo[] { info });
            return info;
        }

        @Override
        protected void onProgressUpdate(Object... objects) {
            this.handleProgress((VersionInfo[]) objects);
        }

        // 处理检测结果
        protected void handleProgress(VersionInfo... infos) {
            super.onProgressUpdate(infos);
            VersionInfo info = infos[0];
            // The loading dialog is dismissed whether or not it was shown.
            loadingDialog.dismiss();
            boolean done = handleVersionInfo(info, showLoading);
            // done is false only when the server reply failed to parse.
            if (!done) {
                if (showLoading) {
                    Toast.makeText(context, "检测版本失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    private String getCurrentVersion() {
    	DeviceState.getInstance().getAppInfo().getVersion();
        return getVersionName(this.context);
    }

    /**
     * Returns false only when info.success is false. Otherwise it handles the newer-version or
     * no-update case and returns true.
     */
    private boolean handleVersionInfo(VersionInfo info, boolean showCheckResult) {
        if (info.success) {
            String currentVersion = getCurrentVersion();
            // compareVersions returns 1 when the server version is higher, 0 when the two are
            // equal, and -1 when it is lower or cannot be compared; only 1 means an update.
            int compareRet = compareVersions(currentVersion, info.version);
            boolean hasNewVersion = false;
            if (compareRet <= -1)
                hasNewVersion = false;
            else if (compareRet >= 1)
                hasNewVersion = true;

            if (hasNewVersion) {
                // The four values are passed in the order UpdateWorker reads them: uri, version,
                // notes, build.
                final HandlerWorkingManager manager = new HandlerWorkingManager(new UpdateWorker(this));
                manager.work(3000, new Object[] { info.uri, info.version, info.notes, info.build });
            } else {
                // Equal, lower or uncomparable versions show the latest-version dialog only when
                // the caller asked for visible results.
                if (showCheckResult) {
                    showLatestDialog(getInstance().getContext());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Compares the installed version v1 with the server version v2 by major, minor and patch. Both
     * need at least two numeric dot-separated parts, and the third becomes 0 if it is missing or
     * not a number. Only v1 has a suffix after '-' removed. Example: v1 3.0.1-beta becomes [3,0,1]
     * and v2 3.1 becomes [3,1,0]; the majors match and 0 < 1, so the result is 1.
     */
    private int compareVersions(String v1, String v2) {
        // Null or empty input returns -1, which callers treat as no update.
        if (v1 == null || v1.equals("") || v2 == null || v2.equals("")) {
            return -1;
        }

        int[] _v1 = new int[3];
        String[] _v1_ret = v1.split("-")[0].split("\\.");
        _v1[0] = Integer.parseInt(_v1_ret[0]);
        _v1[1] = Integer.parseInt(_v1_ret[1]);
        try {
            _v1[2] = Integer.parseInt(_v1_ret[2]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            _v1[2] = 0;
        }

        int[] _v2 = new int[3];
        String[] _v2_ret = v2.split("\\.");
        _v2[0] = Integer.parseInt(_v2_ret[0]);
        _v2[1] = Integer.parseInt(_v2_ret[1]);
        try {
            _v2[2] = Integer.parseInt(_v2_ret[2]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            _v2[2] = 0;
        }

        int ret = 0;
        if (_v1[0] < _v2[0])
            ret = 1;
        else if (_v1[0] == _v2[0] && _v1[1] < _v2[1])
            ret = 1;
        else if (_v1[0] == _v2[0] && _v1[1] == _v2[1] && _v1[2] < _v2[2])
            ret = 1;
        else if (_v1[0] == _v2[0] && _v1[1] == _v2[1] && _v1[2] == _v2[2])
            ret = 0;
        else
            ret = -1;
        return ret;
    }

    /**
     * 显示新版本升级对话框，并取消定时任务
     */
    final CustomDialog showUpdateDialog(final Context context, final String uri, final String version,
            final String notes,String build) {
    	// The version text is cut at .apk for display, so 3.2.0.apk shows as 3.2.0. split takes a
    	// regex, so the dot there matches any character.
    	String displayVersion=version;
    	if(version.contains(".apk")){
    		displayVersion=version.split(".apk")[0].trim();
    	}
        CustomDialog.Builder builder = new CustomDialog.Builder(context)
                .setTitle(context.getString(R.string.found_the_new_version) + " " + displayVersion)
                .setMessage(context.getString(R.string.upgrade_notes) + ":\n" + notes);
        // The upgrade button opens uri in an external viewer; the other button only closes the
        // dialog.
        builder.setPositiveButton(context.getString(R.string.upgrade), new DownloadClickListener(this, uri));
        builder.setNegativeButton(context.getString(R.string.not_to_upgrade), new CancelClickListener(this));
        CustomDialog updateDialog = builder.create();
        updateDialog.setCancelable(true);
        updateDialog.show();

        // Once the update dialog is showing, the stored timer and handler manager are cancelled.
        cancelAll();
        return updateDialog;
    }

    private CustomDialog showLatestDialog(final Context context) {
        // The dialog is built on the top activity, and the passed context only supplies strings.
        // With no activity the method returns null and shows nothing.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return null;
        }
        getCurrentVersion();
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setTitle(context.getString(R.string.version_check))
                .setMessage(context.getString(R.string.you_are_using_the_latest_version));
        builder.setPositiveButton("确定", new ConfirmClickListener(this));
        final CustomDialog noNewVersion = builder.create();
        noNewVersion.show();

        // 自动关闭
        DismissHandler handler = new DismissHandler(this, noNewVersion);
        CountdownThread thread = new CountdownThread(this, handler);
        thread.start();

        return noNewVersion;

    }

    /**
     * Result of one server check. fetchVersionInfo sets all five fields, and success tells whether
     * version, uri and build were parsed.
     */
    public class VersionInfo {
        String version;
        String uri;
        String  notes;
        boolean success;
        String build;
    }

    private static class InstanceHolder {
        private static UpdateChecker instance = new UpdateChecker();
    }

    private UpdateChecker() {
    }

    /**
     * Reads versionName from the package manager. Any failure, such as a null context, is printed
     * and the method returns 3.0.0.
     */
    public String getVersionName(Context context) {
        String versionName="";
        try{
        	versionName=context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        	
        }catch(Exception e){
        	e.printStackTrace();
	    	versionName="3.0.0";
        }
        return versionName;
    }

}
