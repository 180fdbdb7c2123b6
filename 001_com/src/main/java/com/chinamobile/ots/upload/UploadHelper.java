/*
 * Singleton front for the upload layer. init builds a full UploadConfig from SdkSettings,
 * DeviceState and AppPaths and gives it to UploadManager, with a listener bound to the given
 * Context. startUpload refreshes the app uid and upload code URL, which login may have changed,
 * and starts the upload thread only once. stopUpload and release reset that flag so the thread can
 * start again. The put methods place files or folders into an upload directory through
 * UploadManager, while uploadImmediate sends a file list in one call.
 */
package com.chinamobile.ots.upload;

import android.content.Context;

import com.chinamobile.ots.core.SdkConfig;
import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.saga.upload.UploadConfig;
import com.chinamobile.ots.saga.upload.UploadImmediateCallBack;
import com.chinamobile.ots.saga.upload.UploadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传入口类
 */
public class UploadHelper {

    private static UploadHelper instance;
    private Context context;

    /**
     * True once this helper has started the upload thread; it keeps repeated startUpload calls
     * from starting another.
     */
    private boolean configured = false;

    private UploadHelper() {

    }

    /**
     * 获取单例
     */
    public static UploadHelper getInstance() {
        if (null == instance) {
            synchronized (UploadHelper.class) {
                if (null == instance) {
                    instance = new UploadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * sdk的初始化方法
     * */
    public UploadHelper init(Context context) {

        this.context = context;

        // Reset on every init, so the next startUpload starts the upload thread even if one was
        // started before this init.
        configured = false;

        UploadConfig uploadConfig = new UploadConfig(true);
        uploadConfig.setDebugCTPType(4);// 测试用ServerType
        // The region name from SdkSettings, which login stores via ObtainReportupload, serves as
        // the upload code URL.
        uploadConfig.setUploadCodeURL(SdkSettings.getInstance().getRegionName());
        uploadConfig.setAppUID(SdkSettings.getInstance().getUid());//app标识id
        uploadConfig.setProbeID(SdkSettings.getInstance().getClientKey());// 探针id
        uploadConfig.setDefaultAppid(SdkSettings.getInstance().getSimCode());
        uploadConfig.setDevImei(DeviceState.getInstance().getDeviceInfo().getImei());
        uploadConfig.setDevMAC(DeviceState.getInstance().getDeviceInfo().getMac());
        uploadConfig.setDevModel(DeviceState.getInstance().getDeviceInfo().getModel());
        uploadConfig.setDevType("Mobile");
        uploadConfig.setUploadDir(AppPaths.resolvePath(AppPaths.uploadDir));
        // Strict mode turns off XML upload parameters; otherwise the UploadConfig default stands.
        if (SdkConfig.strictMode) {
            uploadConfig.setUploadParamIsXML(false);
        }

        UploadManager.getInstance().init(uploadConfig, new UploadListenerImpl(context));

        return instance;
    }

    public void startUpload() {

        // 更新上传配置
        UploadConfig config = new UploadConfig();
        config.setAppUID(SdkSettings.getInstance().getUid());
        config.setUploadCodeURL(SdkSettings.getInstance().getRegionName());
        UploadManager.getInstance().updateUploadConfig(config, false);

        // 开启线程
        if (!configured) {
            UploadManager.getInstance().startUploadThread();
            configured = true;
        }
    }

    public void stopUpload() {
        UploadManager.getInstance().stopUploadThreads();
        configured = false;
    }


    public void release() {
        // Threads stop before the manager is released; clearing instance means the next
        // getInstance returns a fresh helper that needs init.
        stopUpload();

        UploadManager.getInstance().release();
        context = null;
        instance = null;
    }

    /**
     * 直接将目录上送服务器。
     *
     * @param dirPath       需要上传文件夹路径
     * @param uploadDir     上传参数存放文件名
     * @param isCompressDir 上传文件是否需要压缩
     * @param isSync        是否同步上传，true：表示同步，false：表示异步
     */
    public void putDirFiles(String func, String dirPath, String uploadDir, boolean isCompressDir, boolean isSync) {
        // Passes isSync and func through with a null callback.
        UploadManager.getInstance().putDirFiles2UploadDir(dirPath, uploadDir, isCompressDir, isSync, null, func);
    }

    /**
     * 直接将文件上送服务器
     *
     * @param filePath      需要上传的文件
     * @param uploadDir     生成的参数配置文件地址
     * @param isCompressDir 是否需要把上传文件压缩
     * @param isSync        是否同步上传，true：表示同步，false：表示异步
     */
    public void putSingleFile(String func, String filePath, String uploadDir, boolean isCompressDir, boolean isSync, boolean isMkdirs) {
        // Wraps the single path in a list so it takes the same UploadManager call as putFileList.
        List<String> files = new ArrayList<String>();
        files.add(filePath);
        UploadManager.getInstance().putFile2UploadDir(files, uploadDir, isCompressDir, isMkdirs, null, func, false);
    }

    /**
     * 直接将多个文件上送服务器
     *
     * @param files         需要上传的多个文件
     * @param uploadDir     生成的参数配置文件地址
     * @param isCompressDir 是否需要把上传文件压缩
     * @param isSync        是否同步上传，true：表示同步，false：表示异步
     */
    public void putFileList(String func, List<String> files, String uploadDir, boolean isCompressDir, boolean isSync, boolean isMkdirs) {
        UploadManager.getInstance().putFile2UploadDir(files, uploadDir, isCompressDir, isMkdirs, null, func, false);
    }

    /**
     * 即时上传 上传文件都在一个目录下
     *
     * @param filepathlist  需要上传的文件列表
     * @param dir           上传到服务器的目录名
     * @param uploadCallBack 上传成功回调后执行的接口
     * @return 上传结果
     */
    public boolean uploadImmediate(String dir, ArrayList<String> filepathlist, boolean isZip,
                                   UploadImmediateCallBack uploadCallBack) {
        // Sends with AppPaths.version and returns whatever uploadFileImmediate reports.
        return UploadManager.getInstance().uploadFileImmediate(filepathlist, dir, uploadCallBack,
                isZip, true, AppPaths.version);
    }
}
