/*
 * Singleton front for case synchronisation. init records a folder name and registers a
 * SyncCaseCallbackImpl with SyncCaseManager. startSync then syncs into that folder under the
 * sync-case root that AppPaths resolves. close shuts down the manager and drops the singleton, so
 * a later getInstance needs init again.
 */
package com.chinamobile.ots.sync;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.saga.synccases.SyncCaseManager;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;

import java.io.File;

public class SyncCaseHelper {

    private String dirName;
    private static SyncCaseHelper instance;


    /**
     * @Description: 获取单例
     */
    public static SyncCaseHelper getInstance() {
        if (null == instance) {
            synchronized (SyncCaseHelper.class) {
                if (null == instance) {
                    instance = new SyncCaseHelper();
                }
            }
        }
        return instance;
    }

    private SyncCaseHelper() {

    }


    /**
     * sdk的初始化方法
     */
    public SyncCaseHelper init(String dirName) {
        this.dirName = dirName;
        SyncCaseManager.getInstance().init(new SyncCaseCallbackImpl());
        return instance;
    }

    public void close() {
        SyncCaseManager.getInstance().close();
        instance = null;
    }


    public void startSync(SynccasesResultListener listener) {
        // With dirName "plan", the path is syncCaseDir, a separator and "plan", resolved by
        // AppPaths; without init, dirName is null and the folder becomes "null".
        String dirPath = AppPaths.resolvePath(AppPaths.syncCaseDir + File.separator + dirName);
        SyncCaseManager.getInstance().synccases(dirPath, listener);
    }

}
