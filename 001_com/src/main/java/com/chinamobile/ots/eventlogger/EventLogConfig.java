/*
 * Holds the settings that EventLogManager.init needs, namely the context, report path and file
 * name, and the app and device identifiers. validate fills in any identifier left empty from the
 * package, its meta-data, TelephonyManager, SIMUtil or DeviceInfoUtil, and logs each gap. Only a
 * missing context or an empty report path or file name make validate return false. Callers set the
 * fields and then call validate, which EventLogManager.init does for them.
 */
package com.chinamobile.ots.eventlogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.jlog.OTSLog;

/**
 * EventLog配置类，提供配置所需参数，并对部分参数逻辑纠错
 * （如遇异常，AndroidManifest中增加对应需求权限）
 *
 */
public class EventLogConfig {

    public EventLogConfig() {
    }

    // 透传，不在此处初始化
    private String appVersion;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setProbeId(String probeId) {
        this.probeId = probeId;
    }

    private String imsi;
    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private String imei;

    private String appId;

    private String channelId;

    // 有倾向地初始化值-避免null
    private String reportPath = "";

    private String fileName = "";

    private String probeId = "";

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }


    private Context context;
    /**
     * Has no setter, so the first validate call always fills it from DeviceInfoUtil, using "--"
     * when that returns nothing.
     */
    private String resolution="";

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Keeps only the application context, so the config never holds on to an Activity that was
        // passed in.
        this.context = context.getApplicationContext();
    }

    public void setReportPath(String eventlogReportPath) {
        this.reportPath = eventlogReportPath;
    }

    public void setFileName(String eventlogFileName) {
        this.fileName = eventlogFileName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getProbeId() {
        return probeId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getReportPath() {
        return reportPath;
    }

    public String getFileName() {
        return fileName;
    }

    // 成员变量值有效性校验，并为缺失的参数补充默认值
    public boolean validate() {
        // Filling in defaults below still runs when valid is false; the fallbacks never change the
        // result.
        boolean valid = true;

        // 安卓组件类检查
        if (context == null) {
            valid = false;
            OTSLog.e("EventLogConfig", "miss android context");
        }

        if (TextUtils.isEmpty(reportPath) || TextUtils.isEmpty(fileName)) {
            valid = false;
            OTSLog.e("EventLogConfig", "eventlogReportPath or eventlogFileName is empty: ");
        }

        if (TextUtils.isEmpty(appVersion)) {
            OTSLog.e("EventLogConfig", "miss versionCode");
            // Falls back to the version name of the app's own package.
            appVersion = ComponentUtil.getAPPVersionName(context, context.getPackageName());
        }
        if (TextUtils.isEmpty(appId)) {
            OTSLog.e("EventLogConfig", "miss APP_ID");
            appId = context.getPackageName();
        }
        if (TextUtils.isEmpty(channelId)) {
            OTSLog.e("EventLogConfig", "miss CHANNEL_ID");
            ApplicationInfo appInfo = null;
            try {
                // Reads CHANNEL_ID from the application's manifest meta-data; any exception, such
                // as no meta-data block, is caught and logged, leaving channelId as it was.
                appInfo = context
                        .getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                channelId = appInfo.metaData.getString("CHANNEL_ID");
            } catch (Exception e) {
                OTSLog.e("EventLogConfig", "获取channel_iD失败,找不到metadata元素; "
                        + (e != null ? e.getMessage() : ""));
            }

        }

        if (TextUtils.isEmpty(imei)) {
            OTSLog.e("EventLogConfig", "miss IMEI");
            // Reads the device ID from TelephonyManager, which needs the phone-state permission
            // noted in the class comment.
            imei = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }

        if(TextUtils.isEmpty(resolution)){
            resolution = DeviceInfoUtil.getResolution(context);
            if(TextUtils.isEmpty(resolution)){
                resolution="--";
            }
        }

        if (TextUtils.isEmpty(imsi)) {
            OTSLog.e("EventLogConfig", "miss IMSI");
            imsi = SIMUtil.getIMSI(context);
        }
        // Empty probe IDs are replaced by a fixed default.
        if (TextUtils.isEmpty(probeId)) {
            OTSLog.e("EventLogConfig", "miss probeID");
            probeId = "1006";
        }
        if (valid) {
            context = context.getApplicationContext();
        }

        return valid;
    }

}
