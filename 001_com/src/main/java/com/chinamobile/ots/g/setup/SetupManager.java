/*
 * Prepares the SDK runtime. The constructor copies RegisterInfo values and resolved paths into the
 * SdkSettings singleton. The other methods start data collection, prune empty report folders,
 * unpack zips bundled in assets and point the service URL groups at the configured host. release
 * stores the located province and city, then stops collection and resets the settings.
 */
package com.chinamobile.ots.g.setup;

import android.content.Context;

import com.chinamobile.ots.collect.DataCollector;
import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.core.RegisterInfo;
import com.chinamobile.ots.core.SdkConfig;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.util.common.AssertUtils;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jcommon.ZipUtil;
import com.chinamobile.ots.util.jdatasharing.DataSharingManager;
import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.io.IOException;

/**
 * SDK服务启动类
 */
public class SetupManager {

    private Context context;

    /** 初始化包名 */
    private String appName;

    /**
     * appName falls back to the context's package name when empty. The SdkSettings values below
     * still use RegisterInfo's package name as given.
     */
    public SetupManager(Context context, RegisterInfo registerInfo) {
        this.context = context;
        this.appName = registerInfo.getPackageName();
        if (appName == null || appName.equals("")) {
            appName = context.getPackageName();
        }
        
        // 初始化一些全局信息
        SdkSettings.getInstance().setSimCode(registerInfo.getPackageName());
        SdkSettings.getInstance().setPassword(registerInfo.getProductId());
        
        // Uses RegisterInfo's version name, or the installed package's version name when that is
        // empty.
        String appVersionName = "";
        if (TextUtils.isEmpty(registerInfo.getAppVersionName())) {
            appVersionName = ComponentUtil.getAPPVersionName(context, context.getPackageName());
        } else {
            appVersionName = registerInfo.getAppVersionName();
        }
        SdkSettings.getInstance().setToken(appVersionName);
        // EngineCallback.getProbeid later returns this client key.
        SdkSettings.getInstance().setClientKey(registerInfo.getProbeKey());
        // With probe key "1048" the app version fills the refresh token, otherwise the SDK version
        // does. A null probe key throws NullPointerException here.
        if (registerInfo.getProbeKey().equals("1048")) {
            SdkSettings.getInstance().setRefreshToken(appVersionName);
        } else {
            SdkSettings.getInstance().setRefreshToken(SdkConfig.sdkVersion);
        }
        SdkSettings.getInstance().setServerUrl(SdkConfig.sdkBuild);
        SdkSettings.getInstance().setLastSyncTime(15000L);
        SdkSettings.getInstance().setExpireTime(registerInfo.getImei());
        SdkSettings.getInstance().setPlatform(registerInfo.getChannelId());
        SdkSettings.getInstance().setAccountName(ServerConfig.ReportEndpoint.reportUrl);
        // Same third-party report folder that EventLogManager uses as its report path.
        SdkSettings.getInstance().setVersion(AppPaths.resolvePath(AppPaths.thirdPartReportDir)
                                + File.separator + registerInfo.getPackageName());
        // Task dir joined with the probe key.
        SdkSettings.getInstance().setDeviceModel(AppPaths.resolvePath(AppPaths.taskDir)
                                + File.separator + registerInfo.getProbeKey());
        IOTSLoggerConf.DEBUG = SdkConfig.verbose;
    }
    
    public void startCollector() {
        // init comes before start so the collector has its context.
        DataCollector.getInstance().init(context);
        DataCollector.getInstance().start();
    }

    public void cleanEmptyReportFolders() {
        //删除报告目录下的空文件夹
        FileUtils.deleteEmptyFolders(AppPaths.resolvePath(AppPaths.testCaseReportDir));
        // Each of the four report roots is pruned in turn.
        FileUtils.deleteEmptyFolders(AppPaths.resolvePath(AppPaths.remoteTestReportDir));
        FileUtils.deleteEmptyFolders(AppPaths.resolvePath(AppPaths.systemMonitorTaskReportDir));
        FileUtils.deleteEmptyFolders(AppPaths.resolvePath(AppPaths.thirdPartReportDir));
    }
    
    /** 复制assets目录下zip文件到目录 */
    public void copyAssetsData() {
        // buildin.zip and ad.zip pass true and are copied every time. The two recommended-case
        // zips are copied only when their own case dir is missing or empty, even though both
        // unpack into recommendedDir.
        copyAndUnzipAsset("buildin.zip", AppPaths.resolvePath(AppPaths.tempDir),
                AppPaths.resolvePath(AppPaths.buildinDir),
                AppPaths.resolvePath(AppPaths.buildinDir), true);
        copyAndUnzipAsset("recommendedcases.zip", AppPaths.resolvePath(AppPaths.tempDir),
                AppPaths.resolvePath(AppPaths.recommendedDir),
                AppPaths.resolvePath(AppPaths.recommendedCasesDir), false);
        copyAndUnzipAsset("recommendedcases_en.zip", AppPaths.resolvePath(AppPaths.tempDir),
                AppPaths.resolvePath(AppPaths.recommendedDir),
                AppPaths.resolvePath(AppPaths.recommendedCasesEnDir), false);
        copyAndUnzipAsset("ad.zip",
                AppPaths.resolvePath(AppPaths.tempDir),
                AppPaths.resolvePath(AppPaths.adDir),
                AppPaths.resolvePath(AppPaths.adDir), true);
    }
    
    /** 
     * 功能说明: 将assets中的压缩文件复制出来并解压缩到指定目录.
     * @param filename 文件名
     * @param sourceFolderName 源文件目录（assets中拷贝到sdcard，此处存放路径）
     * @param targetFolderName 目标文件目录（对zip文件解压缩之后存放的路径）
     * @param customFolderName 该目录已存在且非空（或是文件）时不再复制
     * @param isScene 为true时无论customFolderName是否存在都复制
     */
    public void copyAndUnzipAsset(String filename, String sourceFolderName, String targetFolderName, String customFolderName, boolean isScene) {
        boolean copyToPhone = false;
        File file = new File(customFolderName);
        // Example: with isScene false, a missing path or an empty dir is copied, while an existing
        // file or a non-empty dir is skipped.
        if (!file.exists() || isScene) {
            copyToPhone = true;
        } else {
            if (file.isFile()) {
                copyToPhone = false;
            } else {
                // listFiles returns null for an unreadable dir, which is treated like an empty
                // one.
                File[] customFiles = file.listFiles();
                if (customFiles == null || customFiles.length == 0) {
                    copyToPhone = true;
                } else {
                    copyToPhone = false;
                }
            }
        }
        
        if (copyToPhone) {
            String theSourceFileName;
            // Adds a separator only when the folder lacks one.
            if (sourceFolderName.endsWith(File.separator)) {
                theSourceFileName = sourceFolderName + filename;
            } else {
                theSourceFileName = sourceFolderName + File.separator + filename;
            }

            try {
                AssertUtils.copyDateFromAssetToPhone(context, filename, theSourceFileName);
            } catch (IOException e) {
                OTSLog.e("", "copyTestDataFromAPK2Phone-exception->" + e.getMessage());
            }
            String srcPath = sourceFolderName + File.separator + filename;

            // Unpacks the zip copied into the temp folder into targetFolderName.
            ZipUtil.unZip(srcPath, targetFolderName);
        }
    }
    
    /**
     * 将各服务地址指向配置的主机和端口
     */
    public void configServers() {
        // Sets every URL group to the configured host and port, except search on port 8008 and the
        // report endpoint on port 9000. Strict mode then overrides this. Strict mode also
        // overwrites SdkConfig.serverHost itself, so later readers see the fixed host. The sync,
        // standby, date and update groups keep the host from the first pass.
        ServerConfig.setServer(SdkConfig.serverHost, SdkConfig.serverPort);
        ServerConfig.LoginUrls.setServer(SdkConfig.serverHost, SdkConfig.serverPort);
        ServerConfig.SearchUrls.setServer(SdkConfig.serverHost, "8008");
        ServerConfig.LicenseUrls.setServer(SdkConfig.serverHost, SdkConfig.serverPort);
        ServerConfig.SyncUrls.setServer(SdkConfig.serverHost, SdkConfig.serverPort);
        ServerConfig.StatusUrls.setServer(SdkConfig.serverHost, SdkConfig.serverPort);
        ServerConfig.StandbyUrls.setServer(SdkConfig.serverHost, SdkConfig.serverPort);
        ServerConfig.DateUrls.setServer(SdkConfig.serverHost, SdkConfig.serverPort);
        ServerConfig.UpdateUrls.setServer(SdkConfig.serverHost, SdkConfig.serverPort);
        ServerConfig.DeviceInfoUrls.setServer(SdkConfig.serverHost, SdkConfig.serverPort);
        ServerConfig.ReportEndpoint.reportHost = SdkConfig.serverHost;
        ServerConfig.ReportEndpoint.reportPort = "9000";
        if (SdkConfig.strictMode) {
            SdkConfig.serverHost = "203.0.113.10";
            ServerConfig.setServer(SdkConfig.serverHost, "80");
            ServerConfig.LoginUrls.setServer(SdkConfig.serverHost, "80");
            ServerConfig.LicenseUrls.setServer(SdkConfig.serverHost, "81");
            ServerConfig.StatusUrls.setServer(SdkConfig.serverHost, "81");
            // Here the search group gets a complete URL string instead of a host and port.
            ServerConfig.SearchUrls.
                    setSearchUrl("http://203.0.113.10:8008/v3/ots/iphelper/search_script?authcookie=AUTHCOOKIE_PLACEHOLDER&ip=");
            ServerConfig.DeviceInfoUrls.setServer(SdkConfig.serverHost, "80");
            ServerConfig.ReportEndpoint.reportHost = SdkConfig.serverHost;
            ServerConfig.ReportEndpoint.reportPort = "9000";
        }
    }
    
    /**
     * SDK注销时保存省市信息，并释放相关服务。
     */
    public void release() {
        // 保存定位得到的省市信息
        SharedPreferences sdkprefs = SdkSettings.getInstance().getConfigPrefs();
        // A stored value is kept; the located province or city is written only when nothing is
        // stored and the location value is non-empty.
        String provinces_code = sdkprefs.getString("province_ots_sdk", "");
        String city_code = sdkprefs.getString("city_ots_sdk", "");
        if (TextUtils.isEmpty(provinces_code)) {
            if (!TextUtils.isEmpty(DeviceState.getInstance().getLocation().province)) {
                // commit writes the value at once, before the services below are released.
                sdkprefs.edit().putString("province_ots_sdk", DeviceState.getInstance().getLocation().province).commit(); 
            }
        }
        if (TextUtils.isEmpty(city_code) ) {
            if (!TextUtils.isEmpty(DeviceState.getInstance().getLocation().city)) {
                sdkprefs.edit().putString("city_ots_sdk", DeviceState.getInstance().getLocation().city).commit();
            }
        }
        
        DataCollector.getInstance().stop();
        DataSharingManager.getInstance().release();
        // Reset runs last, after the preferences obtained from SdkSettings have been used.
        SdkSettings.getInstance().reset();
    }

}
