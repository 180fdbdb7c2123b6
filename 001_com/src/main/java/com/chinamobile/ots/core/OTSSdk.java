/*
 * Static entry point of the SDK, holding all its state in static fields. initialize hands an
 * InitThread the context and registration data; that thread calls completeConfig, which fills
 * blanks and sets packageName and probeKey, then startEngines, which builds paths, logging and
 * engines and sets initialized last. Most public calls do nothing, or return false, until then.
 * close and closeAsync run shutdownEngines, which tears the engines down and clears initialized,
 * then notify the state listener.
 */
package com.chinamobile.ots.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Looper;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.files.FileUtil2;
import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.collect.DataCollector;
import com.chinamobile.ots.crash.CrashHandler;
import com.chinamobile.ots.crash.register.ReporterRegistry;
import com.chinamobile.ots.crash.report.CrashLogWriter;
import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.eventlogger.EventLogInfo;
import com.chinamobile.ots.g.autoengine.AutoEngineController;
import com.chinamobile.ots.g.eventlog.EventLogManager;
import com.chinamobile.ots.module.init.EngineInitializer;
import com.chinamobile.ots.session.SdkSession;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.upload.UploadHelper;
import com.chinamobile.ots.g.setup.SetupManager;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;
import com.chinamobile.ots.saga.upload.UploadImmediateCallBack;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;
import com.chinamobile.ots.util.jlog.IOTSLogger;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;
import com.chinamobile.ots.util.jlog.OTSFileLogger;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//! SDK entry class.
public class OTSSdk {

    /**
     * Package-private so InitThread can assign the context and config and read initialized and the
     * listener; shutdownEngines sets appContext back to null.
     */
    static Context appContext;
    /**
     * Set true only as the last step of startEngines and false only in shutdownEngines; it gates
     * most public calls.
     */
    static boolean initialized = false;
    static SdkStateListener stateListener;
    static RegisterInfo sdkConfig;

    /**
     * Both are filled by completeConfig and used afterwards to name per-package and per-probe-key
     * folders, and packageName also tags uploads; they stay empty until then.
     */
    private static String packageName = "";
    private static String probeKey = "";

    /**
     * Engine objects built in startEngines and released in shutdownEngines; they are null before
     * the first startup.
     */
    private static SdkSession basicTestEngine;
    private static EventLogManager dataReporter;

    private static IOTSLogger logger = null;
    private static SetupManager taskEngine;
    private static AutoEngineController autoTestEngine;

    private static boolean loaded = false;

    /**
     * Callbacks from InitThread and close; as written, both receive true every time.
     */
    public interface SdkStateListener {
        // SDK初始化回调
        public void onInit(boolean afterInit);

        // SDK关闭回调
        public void onClose(boolean afterClose);
    }

    // 设置状态监听器
    public static void setSdkStateListener(final SdkStateListener lsr) {
        // Replaces any earlier listener; null disables the onInit and onClose callbacks, since
        // each caller checks for null first.
        stateListener = lsr;
    }

    // 初始化接口
    public static void initialize(final Context context, final RegisterInfo info) {
        Thread t = new InitThread(context, info);
        // On the main thread the InitThread is started so the wait and engine startup run
        // elsewhere; on any other thread run is called directly, so initialize returns only after
        // startup finishes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            t.start();// 在主线程调用时另起一线程调用
        } else {
            t.run();
        }
    }


    // 异步关闭接口
    public static void closeAsync() {
        Thread t = new CloseThread();
        // Same dispatch as initialize: a new thread only when called from the main looper,
        // otherwise close runs synchronously on the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            t.start();
        } else {
            t.run();
        }
    }

    // 关闭接口
    public static void close() {
        // shutdownEngines does nothing unless the SDK is initialized, but the listener is notified
        // with true in either case.
        shutdownEngines();
        if (stateListener != null) {
            stateListener.onClose(true);
        }
    }

    public static void registerLicense(OTSRegister ots, boolean isUemUpdate, LicenseListener lsr) {
        // Ignored unless startup finished and the session exists; after forwarding the
        // registration, its fields are copied into an EventLogInfo and logged through the
        // EventLogManager singleton.
        if (initialized && (basicTestEngine != null)) {
            basicTestEngine.register(ots, isUemUpdate, lsr);
            EventLogInfo eventLogInfo = new EventLogInfo();
            eventLogInfo.setDeviceModel(ots.getAC_3RD_QQ());
            eventLogInfo.setEventLogType(ots.getAC_3RD_WEBO());
            eventLogInfo.setOsVersion(ots.getAC_3RD_WECHAT());
            eventLogInfo.setNetworkType(ots.getAC_EMAIL());
            eventLogInfo.setProbeId(ots.getAC_GUEST_COOKIE());
            eventLogInfo.setSdkName(ots.getAC_MIGU_ID());
            eventLogInfo.setAppVersion(ots.getCity());
            eventLogInfo.setImei(ots.getIMEI());
            eventLogInfo.setImsi(ots.getIMSI());
            eventLogInfo.setResolution(ots.getPhoneNum());
            eventLogInfo.setChannelId(ots.getProvince());
            eventLogInfo.setAppId(ots.getUserRole());

            EventLogManager.getInstance().logInfo(eventLogInfo);
        }
    }

    public static void setLicenseListener(LicenseListener l) {
        // Silently ignored before initialization; the listener is not kept for a later startup.
        if (initialized) {
            basicTestEngine.setLicenseListener(l);
        }
    }

    public static void setSynccasesListener(SynccasesResultListener s) {
        // Same as setLicenseListener: calls before initialization are dropped.
        if (initialized) {
            basicTestEngine.setSyncListener(s);
        }
    }

    /**
     * 上报用例
     * 
     * @param force 是否强制进行上传操作
     * @param paths 文件路径
     */
    public static void syncCases(boolean force, String... paths) {
        if (initialized) {
            // Arrays.asList wraps the varargs array as a fixed-size list; with no paths the list
            // is empty but is still passed on, together with the temp directory and the force
            // flag.
            List<String> caseFileList = Arrays.asList(paths);
            UploadHelper.getInstance().putFileList(packageName, caseFileList,
                    AppPaths.resolvePath(AppPaths.tempDir), true, true,
                    force);
        }

    }

    /**
     * 直接进行上报
     * 
     * @param fileList
     *            待上报的文件列表
     * @param isRelativePath
     *            文件路径是否为相对路径
     */

    public static boolean uploadImmediately(ArrayList<String> fileList,
            boolean isRelativePath, UploadImmediateCallBack callBack) {
        // Returns false without touching the upload helper before initialization; otherwise
        // returns whatever uploadImmediate reports.
        if (!initialized) {
            return false;
        }
        return UploadHelper.getInstance().uploadImmediate(packageName,
                fileList, isRelativePath, callBack);

    }

    public static void saveUserInfo(Map<String, String> params) {
        // Null or empty maps and calls before initialization are ignored.
        if (initialized && (params != null) && !params.isEmpty()) {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            Map.Entry<String, String> entry;
            // One editor gathers every change so the single commit after the loop writes them
            // together.
            SharedPreferences.Editor edit = SdkSettings.getInstance().getConfigPrefs().edit();
            while (it.hasNext()) {
                entry = it.next();
                // Each recognized key updates the in-memory probe info and stages the same value
                // under its own preference key; for example Location_City with value X calls
                // setCity(X) and stores X as city_ots_sdk. Keys not listed are skipped.
                if (entry.getKey().equals("Location_Addr")) {
                    DeviceState.getInstance().getProbeInfo()
                            .setAddress(entry.getValue());
                    edit.putString("address_ots_sdk", entry.getValue());

                } else if (entry.getKey().equals("Location_Province")) {
                    DeviceState.getInstance().getProbeInfo().setProvince(entry.getValue());
                    edit.putString("province_ots_sdk", entry.getValue());

                } else if (entry.getKey().equals("Location_City")) {
                    DeviceState.getInstance().getProbeInfo().setCity(entry.getValue());
                    edit.putString("city_ots_sdk", entry.getValue());

                } else if (entry.getKey().equals("Location_District")) {
                    DeviceState.getInstance().getProbeInfo().setDistrict(entry.getValue());
                    edit.putString("district_ots_sdk", entry.getValue());

                } else if (entry.getKey().equals("Phone_Number")) {
                    DeviceState.getInstance().getProbeInfo().setPhoneNumber(entry.getValue());
                    edit.putString("phonenumber_ots_sdk", entry.getValue());

                } else if (entry.getKey().equals("Description")) {
                    DeviceState.getInstance().getProbeInfo().setDescription(entry.getValue());
                    edit.putString("description_ots_sdk", entry.getValue());

                } else if (entry.getKey().equals("Location_Manual")) {
                    DeviceState.getInstance().getProbeInfo()
                            .setLocationManual(entry.getValue());
                    edit.putString("location_manual_ots_sdk", entry.getValue());

                } else if (entry.getKey().equals("ISP_Manual")) {
                    DeviceState.getInstance().getProbeInfo()
                            .setIspManual(entry.getValue());
                    edit.putString("isp_manual_ots_sdk", entry.getValue());

                } else if (entry.getKey().equals("PhoneNumber_Broadband")) {
                    DeviceState.getInstance().getProbeInfo()
                            .setBroadbandPhoneNumber(entry.getValue());
                    edit.putString("phonenumber_broadband_ots_sdk", entry.getValue());
                }

            }
            edit.commit();
        }
    }

    public static AutoEngineManager getAutoEngineManager() {
        // autoTestEngine is assigned only in startEngines and is not checked here, so call this
        // after initialization.
        return autoTestEngine.createManager();
    }

    static boolean startEngines() {
        // Paths come first because the logger, crash writer and setup below resolve directories
        // through AppPaths; initPaths in turn needs packageName and probeKey, which completeConfig
        // must already have set.
        initPaths();

        // The verbose setting becomes the logger debug flag, a file logger writes into the log
        // directory, and crash logs go to the same directory.
        IOTSLoggerConf.DEBUG = SdkConfig.verbose;
        logger = new OTSFileLogger(AppPaths.resolvePath(AppPaths.logDir));
        OTSLog.addOTSLogger(logger);
        ReporterRegistry.register(new CrashLogWriter(AppPaths.resolvePath(AppPaths.logDir)));
        CrashHandler.getInstance();

        EngineInitializer.init(appContext);

        // The setup manager copies bundled asset data and configures servers before the session
        // and event log manager are created from the same context and config.
        taskEngine = new SetupManager(appContext, sdkConfig);
        taskEngine.copyAssetsData();
        taskEngine.configServers();

        basicTestEngine = new SdkSession(appContext, sdkConfig);
        basicTestEngine.reportDeviceInfo();
		
        dataReporter = EventLogManager.getInstance().init(appContext, sdkConfig);

        // Packet capture off and inner capacity on are fixed here; the other global engine
        // switches are copied from SdkConfig at this point.
        GlobalConfEngine.isCapturePacketWhenTesting = false;
        GlobalConfEngine.isUseInnerCapacity = true;
        GlobalConfEngine.isDeleteSrcReportFile = SdkConfig.deleteSrcReportFile;
        GlobalConfEngine.isMonitorWhenTesting = SdkConfig.monitorWhenTesting;
        GlobalConfEngine.isUploadAnyNetwork = SdkConfig.uploadAnyNetwork;
        GlobalConfEngine.isUploadReportAuto = SdkConfig.uploadReportAuto;
        GlobalConfEngine.isRecordIntoDB = SdkConfig.recordIntoDb;

        // The auto engine is keyed on the completed package name; the collector is started and
        // registration ensured before the built-in tests are launched.
        autoTestEngine = new AutoEngineController(appContext, sdkConfig.getPackageName());
        taskEngine.startCollector();
        basicTestEngine.ensureRegistered();
        // Built-in test packages are looked up in the buildin directory by fixed file names; the
        // first two are always queued and the third only when the package name equals the one
        // checked below, ignoring case.
        String envZIpPath = AppPaths.resolvePath(AppPaths.buildinDir)
                + File.separator + "OSQ.V1.0-04002.9003.zip";
        String envZIpPath_1 = AppPaths.resolvePath(AppPaths.buildinDir)
                + File.separator + "OSQ.V1.0-04003.9003.zip";
        String envZIpPath_2 = AppPaths.resolvePath(AppPaths.buildinDir)
                + File.separator + "OSQ.V1.0-02001.9003.zip";
        ArrayList<String> pathes = new ArrayList<String>();
        pathes.add(envZIpPath);
        pathes.add(envZIpPath_1);
        if (packageName.equalsIgnoreCase("zz.dela.cmcc.traffic")) {
            pathes.add(envZIpPath_2);
        }
        // Tests start with the language code zh; only after this does initialized become true, and
        // the method returns that value, so it returns true whenever it finishes.
        autoTestEngine.startTest("zh", pathes);
        initialized = true;
        return initialized;
    }

    static RegisterInfo completeConfig(final RegisterInfo raw) {
        // Fills blanks in the caller's RegisterInfo in place, or in a fresh one when null, using
        // the context, package manager metadata and device utilities.
        RegisterInfo info = raw;
        if (info == null)
            info = new RegisterInfo();
        String defPkgName = "";
        if (appContext != null)
            defPkgName = appContext.getPackageName();
        // package name
        if (TextUtils.isEmpty(info.getPackageName()))
            info.setPackageName(defPkgName);
        // app version
        if (TextUtils.isEmpty(info.getAppVersionName()))
            info.setAppVersionName(ComponentUtil.getAPPVersionName(appContext,
                    defPkgName));
        // probes key
        String tProbesKey = info.getProbeKey();
        // A blank probe key falls back to the PROBE_KEY entry of the application metadata; a
        // failed lookup is logged and leaves the key as it was.
        if (TextUtils.isEmpty(tProbesKey)) {
            try {
                tProbesKey = appContext.getPackageManager()
                        .getApplicationInfo(appContext.getPackageName(),
                                PackageManager.GET_META_DATA).metaData
                        .getString("PROBE_KEY");
            } catch (Exception e) {
                OTSLog.e("",
                        "获取PROBE_KEY失败,找不到" + appContext.getPackageName()
                                + ",或者没有metadata元素");
            }
        }
        // Any key that TextUtils does not treat as numeric goes through UrlCodec.decodeIfNeeded
        // with the configured server host before it is stored.
        if (!TextUtils.isNumeric(tProbesKey))
            tProbesKey = UrlCodec.decodeIfNeeded(SdkConfig.serverHost,
                    tProbesKey);
        info.setProbeKey(tProbesKey);
        // imei
        String tImei = info.getImei();
        // IMEI and IMSI are read from the device only when the caller left them blank.
        if (TextUtils.isEmpty(tImei)) {
            tImei = DeviceInfoUtil.getIMEI(appContext);
            info.setImei(tImei);
        }
        // imsi
        String tImsi = info.getImsi();
        if (TextUtils.isEmpty(tImsi)) {
            tImsi = SIMUtil.getIMSI(appContext);
            info.setImsi(tImsi);
        }
        // channel id
        String tChnID = info.getChannelId();
        // Channel id comes from the CHANNEL_ID metadata entry when blank; on failure the original
        // value is set back unchanged.
        if (TextUtils.isEmpty(tChnID)) {
            try {
                ApplicationInfo appInfo = appContext.getPackageManager()
                        .getApplicationInfo(appContext.getPackageName(),
                                PackageManager.GET_META_DATA);
                tChnID = appInfo.metaData.getString("CHANNEL_ID");
                OTSLog.e("", "111----channelid-->"
                        + appInfo.metaData.getString("CHANNEL_ID"));
            } catch (Exception e) {
                OTSLog.e("",
                        "获取CHANNEL_ID失败,找不到" + appContext.getPackageName()
                                + ",或者没有metadata元素");
            }
            info.setChannelId(tChnID);
        }
        // These statics are read by initPaths and the upload calls, so completeConfig has to run
        // before startEngines.
        packageName = info.getPackageName();
        probeKey = info.getProbeKey();
        // The OS type is overwritten with android whatever the caller set.
        info.setOsType("android");
        return info;
    }

    private static void shutdownEngines() {
        // Runs only after a successful startup; otherwise nothing is stopped and initialized stays
        // false.
        if (initialized) {
            // Order roughly reverses startup: logging is detached, tests stopped, data collection
            // and optional method tracing stopped, the engine stopped with a TestStopListener and
            // closed, then the session and setup manager released after empty report folders are
            // cleaned.
            OTSLog.removeOTSLogger(logger);
            autoTestEngine.stopTest();
            DataCollector.getInstance().stop();
            if (SdkConfig.methodTracingEnabled)
                Debug.stopMethodTracing();
            autoTestEngine.stopAndNotify(new TestStopListener());
            autoTestEngine.close();
            basicTestEngine.release();
            taskEngine.cleanEmptyReportFolders();
            taskEngine.release();
            OTSLog.e("", "111----sdk close");
            // Clearing the context and the flag lets a later initialize run the full startup
            // again.
            appContext = null;
            initialized = false;
        }
    }

    private static void initPaths() {
        // paths
        AppPaths.basePath = SdkConfig.storageDir;
        AppPaths.version = SdkConfig.sdkVersion;
        AppPaths.revision = SdkConfig.sdkBuild;
        AppPaths.refreshPaths();
        AppPaths.prepareRoot();
        // Creates a report folder named after the package and a task folder named after the probe
        // key, which is why packageName and probeKey must be set first.
        AppPaths.createDirs(
                AppPaths.resolvePath(AppPaths.thirdPartReportDir)
                        + File.separator + packageName,
                AppPaths.resolvePath(AppPaths.taskDir) + File.separator
                        + probeKey);
        // Clear cases..
        FileUtil2.clearDirectory(AppPaths.resolvePath(AppPaths.caseTempDir));
        FileUtil2.clearDirectory(AppPaths.resolvePath(AppPaths.planTempDir));
        FileUtil2
                .clearDirectory(AppPaths.resolvePath(AppPaths.monitorTempDir));
    }

}
