/*
 * Sends one heartbeat: the URL goes through UrlCodec.buildSignedUrl and the JSON body through
 * UrlCodec.encodeForHost keyed by the same URL, then both are posted asynchronously. The reply
 * reaches the observer through a HeartbeatMsgDispatch.
 */
package com.chinamobile.ots.saga.heartbeat.entity;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.saga.heartbeat.entity.listener.HeartbeatEntityObserver;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.HashMap;
import java.util.Map;

public class HeartbeatEntity {
    /**
     * 心跳：与服务器通信
     * 
     * @param url
     *            服务地址
     * @param json
     *            数据
     * @param observer
     *            结果回调
     */
    public void heartbeat(String url, String json, HeartbeatEntityObserver observer) {
        OTSLog.e("", "111---HeartBeat url -->" + url);
        OTSLog.e("", "111---HeartBeat url encryption-->" + UrlCodec.buildSignedUrl(url));
        OTSLog.e("", "111---HeartBeat body--->" + json);
        OTSLog.e("", "111---HeartBeat body--encrypt->" + UrlCodec.encodeForHost(url, json));
        Map<String, String> hearTbeatParams = new HashMap<String, String>();
        hearTbeatParams.put("Connection", "Close");
        // The handler gets the raw url, not the signed one, because it needs that URL to decode
        // the reply; the codec calls here run again rather than reusing the logged values.
        OTSHttpClientManager.getAsyncHttpClient().post(UrlCodec.buildSignedUrl(url),
                hearTbeatParams, UrlCodec.encodeForHost(url, json),
                new HeartbeatMsgDispatch(url, observer));
    }
}
