/*
 * Final stage of the heartbeat chain: it logs the outcome, forwards it to an optional
 * HeartbeatListener and hands non-empty reply bodies to HeartbeatProxy.downloadTask.
 */
package com.chinamobile.ots.saga.heartbeat.listener;

import com.chinamobile.ots.saga.heartbeat.callback.HeartbeatProxy;
import com.chinamobile.ots.util.jlog.OTSLog;

public class HeartbeatMsgHandler implements HeartbeatResultListener {

    private HeartbeatListener listener;

    @Override
    public void onFailure(String errorMsg) {
        OTSLog.e("", "111--heartbeat-onFailure-response-->" + errorMsg);
        if(listener!=null){
          listener.onHeartbeatFailure(errorMsg);  
        }
    }

    @Override
    public void onSuccess(int statusCode, String jsonstr) {
        // A null or empty body is dropped: neither the listener nor downloadTask runs.
        // downloadTask runs even without a listener, so the proxy callback must already be set.
        if ((jsonstr != null) && !(jsonstr.equals(""))) {
            OTSLog.e("", "111--onHeartbeatSuccess-result-->" + jsonstr);
            if(listener!=null){
              listener.onHeartbeatSuccess(jsonstr);  
            }
            //将返回数据交给下载任务回调
            HeartbeatProxy.getInstance().downloadTask(jsonstr);
        }
    }

    public void setHeartbeatListener(HeartbeatListener listener) {
        this.listener = listener;
    }

}
