/*
 * Global, mutable SDK settings read by OTSSdk during startup, shutdown and config completion; a
 * change only matters for reads that happen afterwards.
 */
package com.chinamobile.ots.core;

import android.os.Environment;

public class SdkConfig {

    /**
     * Resolved once from external storage when the class loads; initPaths uses it as the AppPaths
     * root.
     */
    public static String storageDir = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    public static String sdkVersion = "3.0.4";
    public static String sdkBuild = "r1";

    /**
     * Passed with the probe key to UrlCodec.decodeIfNeeded in completeConfig.
     */
    public static String serverHost = "203.0.113.10";
    public static String serverPort = "80";
    public static boolean forceUpload = false;
    public static boolean offlineMode = false;
    public static boolean strictMode = false;
    public static boolean verbose = false;
    public static boolean methodTracingEnabled = false;
    public static boolean deleteSrcReportFile = true;
    public static boolean useCache = false;
    public static boolean recordIntoDb = false;
    public static boolean autoUpdate = false;
    public static boolean uploadReportAuto = true;
    public static boolean uploadAnyNetwork = false;
    public static boolean monitorWhenTesting = true;

    public static boolean enableReport = true;

    public static boolean enableNetwork = true;

    public static int maxRetries = 0;

}
