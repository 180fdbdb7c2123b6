/*
 * Runs a background loop that waits 6 s, then repeatedly scans the upload directory, groups
 * eligible files into ReportMode entries by appid, and passes the groups to
 * UploadService.uploadFile. Between rounds it sleeps config.getInterval() ms. A round runs only on
 * an accepted network type, which also sets the size above which files are deleted instead of
 * uploaded. Each file's appid comes from the "path&appid;" entries in the state file that
 * ZipUploadTask appends. The loop ends on stopUploadThread, when config.isInterval() is false, or
 * when a round reports that the retry count has run out after successes.
 */
package com.chinamobile.ots.saga.upload.business;

import com.chinamobile.ots.saga.upload.UploadConfig;
import com.chinamobile.ots.saga.upload.UploadListener;
import com.chinamobile.ots.saga.upload.domain.ReportMode;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.saga.upload.utils.LogUtil;
import com.chinamobile.ots.util.jcommon.MD5Builder;
import com.chinamobile.ots.util.jcommon.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 功能描述:日志上传线程
 */
public class ReportUploadThread extends Thread
{

    private UploadConfig config;//上传配置文件

    private UploadListener listener;//上传监听

    private String uploadDir = "";//待上传文件夹

    /**
     * Checked only at the top of each round, so a stop takes effect after the current upload and
     * sleep.
     */
    private boolean stopped = false;

    /**
     * Counts down once per successful round and is reset to 3 after a failed one; see the end of
     * traverseAndGroupAndUpload.
     */
    private int retryCount;//上传重试次数

    /**
     * Stays 0 until run sets it from the network type, which it does before every scan.
     */
    private long maxFileSize = 0;

    /** 构造函数  
     */
    public ReportUploadThread(UploadConfig uploadConfig, UploadListener uploadListener)
    {
        this.uploadDir = uploadConfig.getUploadDir();
        this.config = uploadConfig;
        this.listener = uploadListener;
        this.retryCount = uploadConfig.getRetryCount();//获取重试次数
    }

    /**
     * 
     * 按照不同的 appid，将上传文件分为多组
     * 
     * @param file 待分组的文件
     * @param filterList 已有的分组集合
     * @return 分组结果
     */
    private ArrayList groupFile(File file, ArrayList filterList)
    {
        String defaultAppid = config.getDefaultAppid();
        String configurationPath = config.getUploadDir() + File.separator + config.getUploadStateFilename();
        // The whole state file is read again for every file being grouped.
        String readFile = FileUtils.ReadFile(configurationPath, "UTF-8");

        String name = file.getName();
        // Such a name is written to the state file under the literal appid if the file does not
        // already mention it, and it is always grouped under that literal, whatever the file says.
        if (name.contains("01111"))
        {
            if (TextUtils.isEmpty(readFile) || !readFile.contains(name))
            {
                FileUtils.WriteFile(config.getUploadDir(), config.getUploadStateFilename(), file.getAbsolutePath()
                        + "&" + "MONITOR_APP_ID_PLACEHOLDER" + ";", true);
            }
            defaultAppid = "MONITOR_APP_ID_PLACEHOLDER";
            return addFileToGroup(filterList, defaultAppid, file);
        }
        else
        {
            if (!TextUtils.isEmpty(readFile))
            {
                // Entries are separated by ";" and split on "&". The first entry that contains the
                // name and has exactly two parts decides the appid. For
                // "/up/a.zip&app1;/up/b.zip&app2;", the file b.zip gets "app2". With no match, the
                // config's default appid is kept.
                String[] files = readFile.split(";");
                for (String filestr : files)
                {
                    if ((filestr != null) && (filestr.contains(name)))
                    {
                        String split = "&";
                        String[] appid = filestr.split(split);
                        if (appid == null || appid.length != 2)
                        {
                            continue;
                        }
                        defaultAppid = appid[1];
                        break;
                    }
                }
            }
            return addFileToGroup(filterList, defaultAppid, file);
        }

    }

    /**
     * 
     * 加文件添加到分组当中
     * 
     * @param filterList 已有的分组ArrayList
     * @param defaultAppid 用户id
     * @param file 待添加的文件
     * @return 加入之后的分组ArrayList
     */
    private ArrayList addFileToGroup(ArrayList filterList, String defaultAppid, File file)
    {
        // A group matches when its appid equals the given one or its MD5. The loop does not stop
        // at a match, so a file is added to every matching group, and a new group is created only
        // when none matched.
        boolean appidexit = false;
        for (Object object : filterList)
        {
            ReportMode reportMode = (ReportMode)object;

            // 如果这个reportmode不存在，或者appID这个字段为空
            if (null == reportMode || TextUtils.isEmpty(reportMode.getAppID()))
            {
                continue;
            }
            try
            {
                if (reportMode.getAppID().equals(defaultAppid)
                        || reportMode.getAppID().equals(MD5Builder.getMD5(defaultAppid)))
                {
                    appidexit = true;
                    reportMode.getFileNames().add(file.getName());
                }
            }
            catch (Exception e)
            {
                // A failing MD5 or file-list call skips only this group; if no other group
                // matches, the file gets a new group.
                System.out.println("ReportUploadThread-->warn-->" + e.getMessage());
            }

        }
        if (!appidexit)
        {
            ArrayList fileNames = new ArrayList();
            fileNames.add(file.getName());
            ReportMode report = new ReportMode(config.getUploadDir(), config.getUploadStateFilename());
            report.setAppID(defaultAppid);
            report.setFileNames(fileNames);
            filterList.add(report);
        }
        return filterList;
    }

    /**
     * 遍历给定路径下的所有文件，并将其进行分组，分组完毕后进行文件上传
     * 
     * @param filterList 分组结果集合
     * @param filePath 给定待遍历文件的路径
     * @param ulservice 上传业务功能类
     * @return 是否结束上传
     */
    private boolean traverseAndGroupAndUpload(ArrayList filterList, String filePath, UploadService ulservice)
    {
        boolean uplodSucceed = false;
        // 2.0 获取待上传文件路径，先跳过上传空文件夹问题
        LogUtil.log("ReportUploadThread-->debug-->searching directory:" + config.getUploadDir());
        File[] listFiles = new File(filePath).listFiles();
        if (listFiles == null || listFiles.length == 0)
        {
            LogUtil.log("ReportUploadThread-->warn-->no file to upload");
            return false;
        }

        if (null == filterList)
        {
            filterList = new ArrayList();
        }

        for (int i = 0; i < listFiles.length; i++)
        {
            File file = listFiles[i];

            // 过滤不存在的文件 
            if (null == file || !file.exists())
            {
                continue;
            }

            // 过滤不是ZIP 和 不是 Monitor 的文件
            if (!file.getName().endsWith("zip") && !file.getName().contains("01111"))
            {
                continue;
            }

            // 过滤文件名包含 2.3.0 的文件
            if (file.getName().contains("2.3.0"))
            {
                continue;
            }

            if (listFiles[i].isDirectory())
            { // 文件夹，则遍历上传
                // A subdirectory whose name passed the filters is searched recursively with the
                // same filterList. That call runs its own upload and also updates retryCount.
                traverseAndGroupAndUpload(filterList, listFiles[i].getAbsolutePath(), ulservice);
                continue;
            }

            if (!listFiles[i].isFile())
            { // 既不是文件也不是文件夹，跳过
                continue;
            }

            // 7.0 过滤不符合条件的文件
            try
            {

                // A 25 MiB file on WIFI, where the cap is 20 MiB, is deleted; a file exactly at
                // the cap is deleted as well.
                if (file.length() >= maxFileSize)
                { // 如果大小超过限制，则删除该文件
                    file.delete();
                    continue;
                }
            }
            catch (Exception e)
            {
                LogUtil.log("error-->" + e.getMessage());
                continue;
            }

            // 8.0 跳过上传状态文件
            if (listFiles[i].getName().contains(config.getUploadStateFilename()))
            {
                continue;
            }

            // 分组
            ArrayList groupFile = groupFile(listFiles[i], filterList);
            filterList = groupFile;
        }

        boolean uploadFileSucceed = false;
        // 4.0 上传文件
        try
        {
            uploadFileSucceed = ulservice.uploadFile(filterList, listener);
        }
        catch (Exception e)
        {
            LogUtil.log("ReportUploadThread-->error-->traverseAndGroupAndUpload-->  " + e.getMessage());
            uploadFileSucceed = false;
        }

        // 5.0 通知 上传进度
        listener.onGroupFileUpload(!uploadFileSucceed, config.getUploadDir());

        // 6.0 根据上传结果更新重试次数
        if (uploadFileSucceed)
        {
            if (retryCount > 0)
            {
                retryCount--;
            }
            else
            {
                uplodSucceed = true;
            }
        }
        else
        {
            retryCount = 3;
        }
        return uplodSucceed;

    }

    @Override
    public void run()
    {
        // 1.0 参数检测
        if (TextUtils.isEmpty(uploadDir))
        {
            LogUtil.log("ReportUploadThreaderror-->upload target is empty: " + uploadDir);
            return;
        }
        if (null == config || !config.isConfigValid() || !config.isUploadURLReady())
        {
            LogUtil.log("ReportUploadThreaderror-->config is empty or the config is invalid");
            return;
        }

        if (null == listener)
        {
            LogUtil.log("ReportUploadThreaderror-->uploadListener is empty");
        }

        // 1.2 6s后才进行上传
        try
        {
            // An interrupt only cuts the delay short; the upload loop still starts.
            Thread.sleep(6000L);
        }
        catch (InterruptedException e1)
        {
            e1.printStackTrace();
        }

        // 2.0 开启上传
        UploadService uploadService = new UploadService(config);
        while (config.isInterval() && !stopped)
        {
            // 2.1 网络检测
            String networkType = listener.getCurrentConnectedNetworkType();
            // Any network is accepted when the config allows it; otherwise only 3G, LTE or WIFI
            // are, compared case-insensitively.
            if (config.isUploadAnyNetwork()
                    || networkType.equalsIgnoreCase("3G")
                    || networkType.equalsIgnoreCase("LTE")
                    || networkType.equalsIgnoreCase("WIFI"))
            {
                if (networkType.equalsIgnoreCase("WIFI"))
                {
                    maxFileSize = 20 * 1024 * 1024;
                }
                else
                {
                    maxFileSize = 10 * 1024 * 1024;
                }
                // A fresh list each round keeps groups from an earlier scan from being uploaded
                // again.
                ArrayList filterList = new ArrayList();
                boolean uplodSucceed = traverseAndGroupAndUpload(filterList, uploadDir, uploadService);
                // 上传结束，则退出线程
                if (uplodSucceed)
                {
                    break;
                }
            }
            else
            {
                LogUtil.log("ReportUploadThreadwarn-->network type is invalid: " + networkType);
            }

            // 3.0 为下次上传提供间隔
            try
            {
                Thread.sleep(config.getInterval());
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

        }

    }

    /**
     * Only sets the flag; the thread is not interrupted, so it ends when its loop next checks the
     * flag.
     */
    public void stopUploadThread()
    {
        stopped = true;
    }

}
