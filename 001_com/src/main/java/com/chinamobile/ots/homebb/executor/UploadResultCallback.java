/*
 * Receives the outcome of the immediate report uploads started by EngineObserver. On failure it
 * passes each path in the list, one by one, to OTSSdk.syncCases with false; on success it only
 * logs.
 */
package com.chinamobile.ots.homebb.executor;

import com.chinamobile.ots.core.OTSSdk;
import com.chinamobile.ots.homebb.util.LogUtils;
import com.chinamobile.ots.saga.upload.UploadImmediateCallBack;

import java.util.ArrayList;

/**
 * 处理报告上传
 */
class UploadResultCallback implements UploadImmediateCallBack {

    final CaseExecutor2 owner;

    UploadResultCallback(CaseExecutor2 caseExecutor2) {
        this.owner = caseExecutor2;
    }

    @Override
    public void onUploadCallback(boolean isSuccess, ArrayList fileLists) {
        LogUtils.debug("qzt_mUploadSingleListener:" + isSuccess, fileLists.size() + "-----");
        if (!isSuccess) {
            for (Object tagsString : fileLists) {
                OTSSdk.syncCases(false, (String) tagsString);
            }
        }
    }

}
