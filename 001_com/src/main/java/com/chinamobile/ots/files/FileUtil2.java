package com.chinamobile.ots.files;

import com.chinamobile.ots.util.common.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * File helpers under the names the SDK calls; each one is the matching util.common.FileUtils method.
 */
public class FileUtil2 {

    /** Empties the folder, keeping the folder itself. */
    public static boolean clearDirectory(String path) {
        return FileUtils.delAllFile(path);
    }

    /**
     * Returns what createDirIfNotExists returns.
     */
    public static boolean createDirectory(String path) {
        return FileUtils.createDirIfNotExists(path);
    }

    public static File writeStreamToFile(String fileFullPath, InputStream in) {
        return FileUtils.WriteFile(fileFullPath, in);
    }

    /**
     * Source first, target second.
     */
    public static boolean copyDirectory(String srcFolderPath, String tarFolderPath) {
        return FileUtils.copyFolder(srcFolderPath, tarFolderPath);
    }

    /**
     * Goes to FileUtils.delFolder, so the path is taken as a folder.
     */
    public static boolean deleteFile(String folderPath) {
        return FileUtils.delFolder(folderPath);
    }
}
