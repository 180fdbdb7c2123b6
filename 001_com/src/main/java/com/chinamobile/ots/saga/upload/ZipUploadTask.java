/*
 * Runs one zip-and-stage job for UploadManager. It zips the given paths, deletes the originals
 * when asked and when zipping fully succeeded, copies each zip into the configured upload
 * directory, and appends a "path&appid;" entry to the state file. ReportUploadThread later reads
 * those entries to group the zips by appid. Config and initialized are read from the manager only
 * when run starts, so a release in between makes the job report false to the CopyListener.
 */
package com.chinamobile.ots.saga.upload;

import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.saga.upload.utils.LogUtil;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jcommon.Zip4jUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述:压缩文件并复制到上传目录
 */
final class ZipUploadTask implements Runnable
{
    private UploadManager manager;

    /**
     * True zips the parent folder of the first path as a single archive; false zips each path
     * separately.
     */
    private boolean isContainFolder;

    private List filePathOriginalPaths;

    private String appId;

    private boolean isDeleteFiles; // 是否删除源日志文件

    private CopyListener copyListener; // 复制结束后的回调

    /**
     * Used as the appid written into the state file; when it is empty, a fixed default appid
     * string is used.
     */
    private String zipPassword;

    ZipUploadTask(UploadManager mUploadController, boolean isContainFolder, List filePathes, String appid,
            boolean isDeleteDirFiles, CopyListener copyListener, String zipPassword)
    {
        super();

        this.manager = mUploadController;
        this.isContainFolder = isContainFolder;
        this.filePathOriginalPaths = filePathes;
        this.appId = appid;
        this.isDeleteFiles = isDeleteDirFiles;
        this.copyListener = copyListener;
        this.zipPassword = zipPassword;
    }

    @Override
    public final void run()
    {
        // 1.1 压缩文件
        List compressFilePathes = new ArrayList();
        // Failed zips return an empty path and are left out here, so the size check below can tell
        // whether every file was zipped.
        if (!isContainFolder)
        {
            for (Object object : filePathOriginalPaths)
            {
                String filePath = (String)object;
                filePath = Zip4jUtils.doZipFile(filePath, appId);
                if (!TextUtils.isEmpty(filePath))
                {
                    compressFilePathes.add(filePath);
                }
            }
        }
        else
        {
            // Only the first path's parent is archived, so all the paths are expected to share one
            // folder.
            File fold = new File((String)filePathOriginalPaths.get(0));
            String filePath = Zip4jUtils.doZipFolder(fold.getParent(), appId, true);
            compressFilePathes.add(filePath);
        }

        // 1.2 删除原文件
        boolean isZipped = isContainFolder ? !TextUtils.isEmpty((String)compressFilePathes.get(0))
                : compressFilePathes.size() == filePathOriginalPaths.size();
        // A null config also blocks deletion, so files are never removed when nothing can be
        // staged.
        if (isDeleteFiles && isZipped && null != manager.config)
        {
            for (Object object : filePathOriginalPaths)
            {
                String filePath = (String)object;

                File file = new File(filePath);
                if (file.exists())
                {
                    file.delete();
                }
            }
        }

        // A manager released after this task was created has a null config, and the copy is
        // skipped as a failure.
        if (null == manager.config)
        {
            if (null != copyListener)
            {
                copyListener.onCompleteCallback(false);
            }
        }
        else
        {
            // 2.0 复制文件
            boolean isCompleteSuccess = false;

            // 2.0 参数检测
            String uploadAppId = !TextUtils.isEmpty(zipPassword) ? zipPassword : "com.chinamobile.ots";
            TextUtils.isEmpty(manager.config.getUploadDir());
            String uploadDir = manager.config.getUploadDir();
            TextUtils.isEmpty(manager.config.getUploadStateFilename());
            String stateFileName = manager.config.getUploadStateFilename();
            if (!manager.initialized)
            {
                LogUtil.log("UploadManager-->error-->  have not init");
            }
            else if (null == compressFilePathes || compressFilePathes.size() == 0)
            {
                System.out.println("UploadManager-->error--> uploadFilePath is empty");
            }
            else
            {
                // 2.1 参数检测
                if (TextUtils.isEmpty(uploadAppId))
                {
                    uploadAppId = "com.chinamobile.ots";
                }

                if (TextUtils.isEmpty(uploadDir))
                {
                    uploadDir = manager.config.getUploadDir();
                }

                if (TextUtils.isEmpty(stateFileName))
                {
                    stateFileName = manager.config.getUploadStateFilename();
                }
                // 2.2 复制文件到upload目录
                String mateKey = "";
                File toFile;
                File fromFile;
                for (Object object : compressFilePathes)
                {
                    String filePathes = (String)object;

                    if (TextUtils.isEmpty(filePathes))
                    {
                        continue;
                    }
                    fromFile = new File(filePathes);
                    if (!fromFile.exists())
                    {
                        continue;
                    }
                    String name = fromFile.getName();
                    // The copy keeps the zip's own file name inside the upload directory.
                    String toPath = uploadDir + File.separator + name;
                    toFile = new File(toPath);
                    isCompleteSuccess = FileUtils.copyFile(fromFile, toFile);
                    if (isCompleteSuccess)
                    {
                        System.out.println("UploadManager-->debug-->copy file to uploadDir is success");
                        // Each successful copy appends only its own entry "path&appid;" to the
                        // state file.
                        mateKey = toPath + "&" + uploadAppId + ";";
                        // The last argument presumably appends, so each successful copy adds its
                        // own entry instead of overwriting the entries of earlier zips.
                        FileUtils.WriteFile(uploadDir, stateFileName, mateKey, true);
                    }
                }
            }

            // Reports the result of the last copy attempted, not of all of them. If every zip path
            // was empty or missing, it reports false.
            if (null != copyListener)
            {
                copyListener.onCompleteCallback(isCompleteSuccess);
            }
        }
    }

}
