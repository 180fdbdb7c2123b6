/*
 * Carries out the uploads for the scheduled and immediate paths. uploadFile regroups the
 * ReportMode entries from ReportUploadThread with GroupUtils, and for each group asks the server
 * for a response, derives an upload code and URL, compresses the group's files into a zip
 * protected by a password taken from that code, sends the zip, then records traffic and upload
 * state. uploadFileImmediate groups paths and starts an UploadImmediateThread with this service.
 * The static helpers take the service explicitly and use its config for the upload directory.
 */
package com.chinamobile.ots.saga.upload.business;

import com.chinamobile.ots.saga.upload.UploadConfig;
import com.chinamobile.ots.saga.upload.UploadImmediateCallBack;
import com.chinamobile.ots.saga.upload.UploadListener;
import com.chinamobile.ots.saga.upload.domain.ReportMode;
import com.chinamobile.ots.saga.upload.record.TrafficRecord;
import com.chinamobile.ots.saga.upload.utils.AnalysisUtils;
import com.chinamobile.ots.saga.upload.utils.ArrayUtils;
import com.chinamobile.ots.saga.upload.utils.CompressUtils;
import com.chinamobile.ots.saga.upload.utils.GroupUtils;
import com.chinamobile.ots.saga.upload.utils.LogUtil;
import com.chinamobile.ots.saga.upload.utils.UploadXMLUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 功能描述: 上传服务
 */
public class UploadService
{

    /*
     * 上传配置
     */
    UploadConfig config;

    /** 构造函数  
     */
    public UploadService(UploadConfig config)
    {
        super();
        this.config = config;
    }

    /**
     * 构造zip包完整路径
     * 
     * @param uploadDir 上传路径
     * @param defaultAppid 用户id
     * @param registerTime 文件名中间段
     * @return zip的包名
     */
    static String buildZipPath(String uploadDir, String defaultAppid, String registerTime)
    {
        // For uploadDir "/up", appid "app1" and "2.3.0", this gives "/up/app1-2.3.0-" followed by
        // the formatted current time and ".zip".
        return uploadDir + File.separator + defaultAppid + "-" + registerTime + "-"
                + DateFormater.format4(System.currentTimeMillis()) + ".zip";
    }

    /**
     * 按需压缩待立即上传的文件
     * 
     * @param service 上传服务
     * @param isCompress 是否压缩
     * @param filePaths 待上传的文件路径集合
     * @param uploadCode 上传code，其中一段作为压缩密码
     * @param appId 用户id
     * @return 待上传的文件路径集合
     */
    static ArrayList prepareUploadFiles(UploadService service, boolean isCompress, ArrayList filePaths,
            String uploadCode, String appId)
    {
        ArrayList uploadFiles = new ArrayList();
        if (isCompress)
        {
            String outPutZipFilePath = buildZipPath(service.config.getUploadDir(), appId, "2.3.0");
            // The password is the 7 characters at indexes 6 to 12 of uploadCode; a code shorter
            // than 13 characters makes substring throw.
            String compressFile = CompressUtils.compressOnFilePathes(filePaths, uploadCode.substring(6, 13),
                    outPutZipFilePath);
            // A failed compression returns an empty list, so there is nothing to upload.
            if (TextUtils.isEmpty(compressFile))
            {
                OTSLog.e("", "111----uploadFileImmediately--upload failed-->compress failed-->");
            }
            else
            {
                uploadFiles.add(compressFile);
            }
        }
        else
        {
            uploadFiles.addAll(filePaths);
        }
        return uploadFiles;
    }

    /**
     * 回调立即上传结果
     */
    static void notifyUploadResult(UploadService service, UploadImmediateCallBack uploadImmediateCallBack,
            boolean isSuccess, ArrayList filePaths)
    {
        if (null != uploadImmediateCallBack)
        {
            uploadImmediateCallBack.onUploadCallback(isSuccess, filePaths);
        }
    }

    /**
     * 记录上传文件的流量
     */
    static void recordTraffic(UploadService service, ArrayList filePaths)
    {
        for (Object object : filePaths)
        {
            File file = new File((String) object);
            // A file that no longer exists has length 0 and adds no traffic.
            TrafficRecord.getInstance().addTraffic(file.length());
        }
    }

    /**
     * 按需删除文件
     */
    static void deleteFiles(UploadService service, ArrayList filePaths, boolean isDelete)
    {
        for (Object object : filePaths)
        {
            File file = new File((String) object);
            // Missing files are skipped, and nothing is removed unless isDelete is true.
            if (file.exists() && isDelete)
            {
                file.delete();
            }
        }
    }

    /**
     * 上传文件
     * 
     * @param files 待上传的文件集合
     * @param listener 上传监听
     * @return 是否上传成功
     * @throws Exception 上传过程中抛出的异常
     */
    public boolean uploadFile(ArrayList files, UploadListener listener) throws Exception
    {
        boolean result = false;
        // An empty or invalid list returns false without throwing; a bad config or listener throws
        // below, and ReportUploadThread catches that as a failed round.
        if (!ArrayUtils.isListValid(files))
        {
            return result;
        }
        if (null == config || null == listener)
        {
            LogUtil.log("UploadService-->error-->uploadConfig is empty or uploadListener is empty");
            throw new Exception("config is invalid");
        }
        if (!config.isConfigValid() || !config.isUploadURLReady())
        {
            LogUtil.log("UploadService-->error-->uploadConfig is invalid");
            throw new Exception("config is invalid");
        }

        UploadServiceHelp help = new UploadServiceHelp();

        // 1.0 文件分组
        ArrayList groupFiles = GroupUtils.detailGroup(files, 1, config.getUploadDir(), config.getUploadStateFilename());

        boolean uploadResult = true;
        boolean compressResullt = true;
        // 3.0 文件上传
        for (int i = 0; i < groupFiles.size(); i++)
        {
            // Each group's module name is derived from the name of its first file.
            String moduleName = AnalysisUtils.anlyseDataFileName(
                    (String) ((ReportMode) groupFiles.get(i)).getFileNames().get(0));//待上传的模块名
            boolean isXml = false;//是否使用XML形式上传
            // The XML form is used when the config asks for it, except for the module "planinfo",
            // compared case-insensitively.
            if (config.isUploadParamIsXML() && !moduleName.equalsIgnoreCase("planinfo"))
            {
                isXml = true;
            }
            String getuploadResponse = help.getuploadResponse(((ReportMode) groupFiles.get(i)).getAppID(), moduleName,
                    config, isXml);
            // An empty or "-1" response skips the group and clears compressResullt; a "500"
            // response skips it without changing either flag.
            if (!TextUtils.isEmpty(getuploadResponse) && !getuploadResponse.equals("-1"))
            {
                if (getuploadResponse.equals("500"))
                {
                    continue;
                }
                //加密密钥
                String uploadCode = UploadXMLUtil.getUploadCode(getuploadResponse, isXml);
                //上传地址
                String uploadURL = help.getUploadURL(moduleName, getuploadResponse, config, uploadCode);
                if (!TextUtils.isEmpty(uploadURL)) // 上传url获取成功，进行上传流程
                {
                    ArrayList fileNames = new ArrayList();// 压缩成功后文件路径集合
                    String outPutZipFilePath = buildZipPath(config.getUploadDir(),
                            ((ReportMode) groupFiles.get(i)).getAppID(), "2.3.0");// 最终压缩文件的路径
                    // Uses the same 7-character slice as prepareUploadFiles, so the code must be
                    // at least 13 characters long.
                    String password = uploadCode.substring(6, 13);//压缩包加密密钥
                    // 3.2 文件压缩
                    String compressFileNames = CompressUtils.compress(((ReportMode) groupFiles.get(i)).getFiles(),
                            password, outPutZipFilePath);
                    fileNames.add(compressFileNames);

                    // 3.3 文件压缩失败，则跳过上传
                    if (TextUtils.isEmpty((CharSequence) fileNames.get(0)))
                    {
                        LogUtil.log("UploadService-->error-->upload failed:compress failed:"
                                + ((File) ((ReportMode) groupFiles.get(i)).getFiles().get(0)).getAbsolutePath());
                        uploadResult = false;
                        compressResullt = false;

                    }
                    else
                    {
                        // 3.3 文件上传
                        String uploadFile = help.uploadFile(uploadURL, fileNames, config.getDebugCTPType(), isXml);

                        if (TextUtils.isEmpty(uploadFile) || !uploadFile.equals("500"))
                        {
                            uploadResult = false;
                        }

                        boolean uploadSUccess = true;// 本次上传包是否成功

                        // A reply counts as a successful send when it contains "200" or
                        // "Successed".
                        if (!TextUtils.isEmpty(uploadFile) && (uploadFile.contains("200")
                                || uploadFile.contains("Successed")))
                        {
                            uploadSUccess = true;
                            uploadResult = false;
                        }
                        else
                        {
                            uploadSUccess = false;
                        }

                        listener.onSingleFileUpload(uploadSUccess, config.getUploadDir());

                        // 3.4 上传结果 回调
                        File pushedZip = new File((String) fileNames.get(0));
                        // 更新流量信息
                        if (uploadSUccess)
                        {
                            LogUtil.log("UploadService-->debug-->upload success");
                            long lenght = pushedZip.length();
                            TrafficRecord.getInstance().addTraffic(lenght);// 回调流量更新
                            ((ReportMode) groupFiles.get(i)).synUploadInfo(uploadSUccess);
                        }
                        else
                        {
                            LogUtil.log("UploadService-->error--> upload failed");

                        }

                        // 6.0 删除版本文件
                        File uploadPathFile = new File(config.getUploadDir());
                        File[] list = uploadPathFile.listFiles();
                        if (list == null || list.length <= 0)
                        {
                            return result;
                        }
                        for (File file : list)
                        {
                            if (!file.isFile())
                            {
                                continue;
                            }
                            if (file.getName().endsWith(".zip") && file.getName().contains("2.3.0"))
                            {
                                file.delete();
                            }
                        }
                        compressResullt = false;
                    }
                }
                else
                {
                    compressResullt = false;
                }
            }
            else
            {
                compressResullt = false;
            }
        }

        // The result is true if either flag is still true after the loop; with no groups at all,
        // both stay true.
        result = uploadResult | compressResullt;

        return result;
    }

    /**
     * 单个文件、文件夹立即上传
     * 
     * @param pathlist  待上传的filePaths集合
     * @param appId 待上传的用户Id
     * @param uploadImmediateCallBack 上传回调
     * @param isDeleteFile 是否删除文件
     * @param isToZip 是否压缩
     * @param password  压缩文件的密码
     */
    public void uploadFileImmediate(ArrayList pathlist, String appId,
            UploadImmediateCallBack uploadImmediateCallBack, boolean isDeleteFile, boolean isToZip, String password)
    {

        ArrayList list = GroupUtils.detailGroupByTestModeAndMaxCount(pathlist, 5);
        // The upload runs on the new thread, so this method returns before any file is sent, and
        // the callback reports the result.
        new UploadImmediateThread(this, list, appId, uploadImmediateCallBack, isToZip, isDeleteFile).start();
    }
}
