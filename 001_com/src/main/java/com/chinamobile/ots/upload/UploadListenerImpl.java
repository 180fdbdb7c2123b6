/*
 * Upload listener that reports the current network type using the Context given at construction.
 * It logs the outcome of group and single file uploads without acting on it.
 */
package com.chinamobile.ots.upload;

import android.content.Context;

import com.chinamobile.ots.saga.upload.UploadListener;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.jlog.OTSLog;

public class UploadListenerImpl implements UploadListener {

    private Context context;

    /**
     * The no-argument form leaves context null, and that null is what NetworkUtil then receives.
     */
    public UploadListenerImpl(){

    }

    public UploadListenerImpl(Context context){
        this.context=context;
    }

    @Override
    public String getCurrentConnectedNetworkType() {
        // Looked up on each call, so the answer follows the network in use at that moment.
        return NetworkUtil.getCurrentInUseNetworkType(context);
    }

    @Override
    public void onGroupFileUpload(boolean isSuccess, String retInfo) {
        OTSLog.e("", "onGroupFileUpload-->" + isSuccess + "--" + retInfo);
    }

    @Override
    public void onSingleFileUpload(boolean isSuccess, String retInfo) {
        OTSLog.e("", "onSingleFileUpload-->" + isSuccess + "--" + retInfo);
    }

}
