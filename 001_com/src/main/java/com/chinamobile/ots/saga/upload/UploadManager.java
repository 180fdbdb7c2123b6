/*
 * Manages log uploading through one shared instance. init stores the config and listener and
 * starts traffic recording, and every later entry point checks the initialized flag it sets.
 * putDirFiles2UploadDir and putFile2UploadDir give paths to a ZipUploadTask, which zips them into
 * the configured upload directory and records each zip in the state file. startUploadThread then
 * runs ReportUploadThread instances that scan that directory and upload on a timer, while
 * uploadFileImmediate skips the directory and passes existing files straight to UploadService.
 * release stops the tracked threads, clears all state and drops the instance, so the next
 * getInstance returns a fresh manager that needs init again.
 */
package com.chinamobile.ots.saga.upload;

import com.chinamobile.ots.saga.upload.business.ReportUploadThread;
import com.chinamobile.ots.saga.upload.business.UploadService;
import com.chinamobile.ots.saga.upload.record.TrafficRecord;
import com.chinamobile.ots.saga.upload.utils.ArrayUtils;
import com.chinamobile.ots.saga.upload.utils.LogUtil;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UploadManager
{
    /**
     * Set on the first getInstance call and reset to null by release.
     */
    public static UploadManager instance = null;
    /**
     * Package-private because ZipUploadTask reads it when it runs; null before init and after
     * release.
     */
    UploadConfig config;
    private UploadListener listener;
    /**
     * Every ReportUploadThread started by startUploadThread, including ones that have since ended;
     * created on first start and set to null by release.
     */
    private List threads = null;
    /**
     * Set only by a successful init and cleared by release; ZipUploadTask also reads it at run
     * time.
     */
    boolean initialized = false;

    private UploadManager()
    {
    }

    /**
     * Takes a lock on the class only while the instance is null, and checks again inside the lock
     * so that two callers racing here build a single manager.
     */
    public static UploadManager getInstance()
    {

        if (instance == null)
        {
            synchronized (UploadManager.class)
            {
                if (instance == null)
                {
                    instance = new UploadManager();
                }
            }
        }
        return instance;

    }

    /**
     *
     * getter UploadTraffic
     *
     * @return  UploadTraffic
     */
    public long getUploadTraffic()
    {
        // Sums the two counters kept by TrafficRecord; for example, 300 mobile bytes plus 700 wifi
        // bytes gives 1000.
        return TrafficRecord.getInstance().getMobileTraffic() + TrafficRecord.getInstance().getWifiTraffic();
    }

    /**
     *
     * getter MobileTraffic
     *
     * @return  MobileTraffic
     */
    public long getMobileTraffic()
    {
        return TrafficRecord.getInstance().getMobileTraffic();
    }

    /**
     *
     * getter WifiTraffic
     *
     * @return  WifiTraffic
     */
    public long getWifiTraffic()
    {
        return TrafficRecord.getInstance().getWifiTraffic();
    }
    /**
     * 初始化函数
     *
     * @param config 上传配置信息
     * @param listener 上传回调接口
     * @return the 初始化是否成功
     */
    public boolean init(UploadConfig config, UploadListener listener)
    {
        // Stays false unless the config check passes. The fields are assigned before validation,
        // so a failed init still leaves them set, although initialized stays false.
        boolean result = false;
        this.config = config;
        this.listener = listener;
        // 1.0 参数检测
        if (null == config && null == listener)
        {
            LogUtil.log("UploadManager-->error--> miss uploadConfig or uploadListener");
        }
        else if (!config.isConfigValid())
        {
            LogUtil.log("UploadManager-->error-->  uploadConfig is invalid");
        }
        else
        {
            // Traffic recording gets the listener before the flag is raised, so later callers
            // never see initialized without it.
            TrafficRecord.getInstance().init(listener);
            initialized = true;
            result = initialized;
        }
        return result;
    }

    /**
     * 放置日志文件到上传目录
     *
     * @param fileDir 文件夹路径
     */
    public void putDirFiles2UploadDir(String fileDir, String appid, boolean isRunningThread, boolean isDeleteFiles,
            CopyListener copyListener, String zipPassword)
    {

        if (!initialized)
        {
            LogUtil.log("UploadManager-->error-->  have not init");
            return;
        }

        // Only the direct children of fileDir are collected, as absolute paths.
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(fileDir))
        {
            File file = new File(fileDir);
            if (file.exists() && file.isDirectory())
            {

                List<String> fileOriginalPaths = new ArrayList<String>();
                File[] files = file.listFiles();
                if (files != null && files.length != 0)
                {
                    for (File fileChild : files)
                    {
                        fileOriginalPaths.add(fileChild.getAbsolutePath());
                    }
                    // Passing true for isContainFolder makes ZipUploadTask zip the parent of the
                    // first child, which is fileDir itself: for "/logs/a" with child
                    // "/logs/a/x.log", the folder "/logs/a" is archived.
                    this.putFile2UploadDir(fileOriginalPaths, appid, isRunningThread, isDeleteFiles, copyListener,
                            zipPassword, true);
                }
                else
                {
                    // An empty directory lands here, and so does a listing that returned null.
                    LogUtil.log("UploadManager-->warn-->files is null or empty: " + files);
                }
            }
            else
            {
                LogUtil.log("UploadManager-->error-->the dir of file is not e directory or file is not exist: "
                        + fileDir);
            }

        }
        else
        {
            LogUtil.log("UploadManager-->error-->fileDir is empty");
        }
    }

    /**
     * 放置日志文件到上传目录
     *
     * @param filePathes 路径集合
     * @param isContainFolder 是否包含文件夹
     */
    public void putFile2UploadDir(List filePathes, String appid, boolean isRunningThread, boolean isDeleteFiles,
            CopyListener copyListener, String zipPassword, boolean isContainFolder)
    {

        if (!initialized)
        {
            LogUtil.log("UploadManager-->error-->  have not init");

            return;
        }

        if (TextUtils.isEmpty(appid))
        {
            LogUtil.log("UploadManager-->error-->targetDir is empty");
            return;
        }
        if (null == filePathes || filePathes.size() == 0)
        {
            LogUtil.log("UploadManager-->error-->fileOriginalPaths is empty");
            return;
        }

        // The task keeps a reference to this manager and reads config and initialized only when it
        // runs, not here.
        ZipUploadTask runnable = new ZipUploadTask(this, isContainFolder, filePathes, appid, isDeleteFiles,
                copyListener, zipPassword);
        Thread thread = new Thread(runnable);
        // With true the zip and copy run on a new thread. With false, run is called directly, so
        // the work finishes on the caller's thread before this method returns.
        if (isRunningThread)
        {
            thread.start();
        }
        else
        {
            thread.run();
        }

    }

    /**
     * 释放资源
     */
    public void release()
    {
        // 1.0 RELEASE SOURCE
        TrafficRecord.getInstance().release();
        // Each non-null thread only has its stop flag set. A thread that is sleeping or uploading
        // ends after its current round, not at once.
        if (null != threads)
        {
            for (Object reportUploadThread : threads)
            {
                if (null == reportUploadThread)
                {
                    continue;
                }
                ((ReportUploadThread)reportUploadThread).stopUploadThread();
            }
        }
        config = null;
        listener = null;
        initialized = false;
        threads = null;
        // Dropping the instance makes the next getInstance build a new, uninitialized manager.
        instance = null;
    }

    /**
     * Reuses the config and listener stored by init, and passes false so that an already live
     * thread is reused instead of starting a second one.
     */
    public void startUploadThread()
    {
        // 1.0 参数检测
        if (!initialized)
        {
            LogUtil.log("UploadManager-->error-->  have not init");
            return;
        }

        // 2.0 上传
        startUploadThread(config, listener, false);
    }

    /**
     * 尝试启动上传线程 特别注意：你可以在将想要上传的日志放入上传目录之后，通过调用此函数启动上传线程
     *
     * @param config 上传配置信息
     * @param listener 上传回调接口
     * @param isNewThread
     *            是否总是启动新的上传线程：<br />
     *            true: 启动新的上传线程(无论是否有其他线程正在进行中)<br />
     *            false:
     *            确保始终只有一个上传线程在运行(新的线程不会每次都被启动)。
     */
    public void startUploadThread(UploadConfig config, UploadListener listener, boolean isNewThread)
    {

        // 1.0 参数检测
        if (null == config && null == listener)
        {
            LogUtil.log("UploadManager-->error--> miss uploadConfig or uploadListener");
            return;
        }

        // A config must be valid and also have its upload URL ready before any thread is started.
        if (!config.isConfigValid() || !config.isUploadURLReady())
        {
            LogUtil.log("UploadManager-->error-->uploadConfig is invalid");

            return;
        }

        if (!initialized)
        {
            LogUtil.log("UploadManager-->error-->  have not init");
            return;
        }

        // 2.0 上传
        if (threads == null)
        {
            threads = new ArrayList();
        }

        // A new thread is forced when the caller asks for one or when none has been recorded yet;
        // otherwise the list is searched for a thread that is still alive.
        if (isNewThread || threads.size() == 0)
        {
            ReportUploadThread ReportUploadThread = new ReportUploadThread(config, listener);
            ReportUploadThread.start();
            threads.add(ReportUploadThread);
        }
        else
        {
            boolean isFound = false;

            Iterator iterator = threads.iterator();
            while (iterator.hasNext())
            {
                Object object = iterator.next();
                ReportUploadThread reportUploadThread = null;

                if (object != null && object instanceof ReportUploadThread)
                {
                    reportUploadThread = (ReportUploadThread) object;
                }
                else
                {
                    continue;
                }

                // Finished or stopped threads stay in the list but fail isAlive. If the list holds
                // only one finished thread, isFound stays false and a second thread is started and
                // appended.
                if (reportUploadThread != null && reportUploadThread.isAlive())
                {
                    isFound = true;
                    break;
                }
            }

            if (!isFound)
            {
                ReportUploadThread ReportUploadThread = new ReportUploadThread(config, listener);
                ReportUploadThread.start();
                threads.add(ReportUploadThread);
            }
            else
            {
                LogUtil.log("UploadManager-->debug-->"
                        + "上传线程已经在运行,如需开启新的上传线程,请设置 startNewThread 为  true");
            }

        }
    }

    /**
     * Sets the stop flag on every recorded thread but, unlike release, keeps the list and the
     * initialized state, so startUploadThread can start new threads later.
     */
    public void stopUploadThreads()
    {
        if (null != threads)
        {
            for (Object os : threads)
            {
                ReportUploadThread loopuThread = (ReportUploadThread)os;
                loopuThread.stopUploadThread();
            }
        }
    }

    public void updateUploadConfig(UploadConfig uploadConfig, boolean useNewConfig)
    {

        // Ignored until init has stored a config, and also when the new config is null.
        if (null == this.config || null == uploadConfig)
        {
            return;
        }

        if (useNewConfig)
        {
            // Replacing the reference leaves threads that were already started with the config
            // object they were built with.
            this.config = uploadConfig;
        }
        else
        {
            this.config.upadteConfig(uploadConfig);
        }

    }

    /**
     * 立即上传方法
     * 
     * @param filePaths 上传filePaths集合
     * @param appId 需要上传到的appId
     * @param uploadImmediateCallBack 文件上传消息回调
     * @param isCompressFile 是否需要压缩
     * @param isDeleteCompressedFile 是否删除压缩文件
     * @param zipPassword 压缩包密码
     * @return 上传是否执行
     */
    public boolean uploadFileImmediate(ArrayList filePaths, String appId,
            UploadImmediateCallBack uploadImmediateCallBack, boolean isCompressFile, boolean isDeleteCompressedFile,
            String zipPassword)
    {
        // True means only that the files were handed to UploadService. The upload itself runs
        // later on its own thread and reports through the callback.
        boolean result = false;

        // A missing config is caught here; the callback, when given, is told of the failure.
        if (null == config)
        {
            LogUtil.log("UploadManager--uploadFileImmediately--> miss uploadConfig or uploadListener");

            if (null != uploadImmediateCallBack)
            {
                uploadImmediateCallBack.onUploadCallback(false, filePaths);
            }
        }
        else if (!config.isConfigValid() || !config.isUploadURLReady())
        {
            LogUtil.log("UploadManager--uploadFileImmediately-->uploadConfig is invalid");

        }
        else if (!initialized)
        {

            if (null != uploadImmediateCallBack)
            {
                uploadImmediateCallBack.onUploadCallback(false, filePaths);
            }
        }
        else if (!ArrayUtils.isListValid(filePaths))
        {
            LogUtil.log("UploadManager--uploadFileImmediately-->  filePathes is empty or size equals 0");

            if (null != uploadImmediateCallBack)
            {
                uploadImmediateCallBack.onUploadCallback(false, filePaths);
            }
        }
        else
        {
            // Paths that no longer exist on disk are dropped. If every path is missing, an empty
            // list is still passed on and true is returned.
            ArrayList paths = new ArrayList();
            for (Object object : filePaths)
            {
                String path = (String)object;
                if (!new File(path).exists())
                {
                    OTSLog.e("UploadManager", "skip upload ,file not exist: " + path);
                    continue;
                }
                paths.add(path);
            }
            result = true;
            // UploadService takes the delete flag before the compress flag.
            new UploadService(config).uploadFileImmediate(paths, appId, uploadImmediateCallBack,
                    isDeleteCompressedFile, isCompressFile, zipPassword);
        }
        return result;
    }

}
