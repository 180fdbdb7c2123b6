package com.chinamobile.ots.homebb;

import android.os.Environment;

import com.chinamobile.ots.homebb.util.FileUtil2;

import java.io.File;

/**
 * The app's own folders and settings (the SDK's are in com.chinamobile.ots.config.AppPaths). The
 * folders lie under <external storage>/cmri.otshomebb and are built when asked (made when missing),
 * so a changed storage root is followed.
 */
public class AppPaths {

    /**
     * Folder name under the external storage root. Changing it moves every folder below.
     */
    public static final String appDir = "cmri.otshomebb";

    /** Data version of the first report database, kept under /ots/<version>/detail_report. */
    public static String version = "2.0.0";
    /** A report database folder under external storage; empty means the SDK's database folder. */
    public static String dbDir = "";
    public static String errorLogName = "error.log";
    /** 4 asks the update server through the signed URL. */
    public static int logLevel = 0;
    /** 0: synced cases replace the selection folder's contents (see caseCleanMode). */
    public static int caseSaveMode = 0;
    /** 0: the selection folder is emptied before synced cases are saved in it. */
    public static int caseCleanMode = 0;
    /** Screen width and height in pixels, stored by the main tabs screen. */
    public static int successCount = 0;
    /**
     * These statics live only in memory. A new process starts again from the values written here.
     */
    public static int retryCount = 0;

    private static String root() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appDir;
    }

    public static String getLogDir() {
        // Each getter makes its folder when it is missing and returns the path, so deleting a
        // folder between calls is harmless.
        return FileUtil2.createDir(root() + File.separator + "log");
    }

    public static String getTempDir() {
        return FileUtil2.createDir(root() + File.separator + "temp");
    }

    /** Cases synced from the platform (or the bundled ones). */
    public static String getCaseSelectionDir() {
        return FileUtil2.createDir(root() + File.separator + "caseselection");
    }

    /**
     * The one and two folders and their _selection folders are four separate paths.
     */
    public static String getTaskCaseOneDir() {
        return FileUtil2.createDir(root() + File.separator + "taskcaseone");
    }

    public static String getTaskCaseTwoDir() {
        return FileUtil2.createDir(root() + File.separator + "taskcasetwo");
    }

    public static String getTaskCaseOneSelectionDir() {
        return FileUtil2.createDir(root() + File.separator + "taskcaseone_selection");
    }

    public static String getTaskCaseTwoSelectionDir() {
        return FileUtil2.createDir(root() + File.separator + "taskcasetwo_selection");
    }
}
