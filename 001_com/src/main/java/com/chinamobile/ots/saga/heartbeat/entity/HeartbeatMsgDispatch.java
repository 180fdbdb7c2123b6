/*
 * Receives the asynchronous HTTP result of one heartbeat post, turns it into a string message and
 * hands it to the HeartbeatEntityObserver, if one was given. Success bodies pass through
 * UrlCodec.decodeIfNeeded using the URL the request was built from.
 */
package com.chinamobile.ots.saga.heartbeat.entity;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.saga.heartbeat.entity.listener.HeartbeatEntityObserver;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.Map;

public class HeartbeatMsgDispatch extends StringHttpResponseHandler {

    private HeartbeatEntityObserver observer = null;
    private String url;
    private int statusCode;
    /**
     * statusCode and message keep the last result; onFailure(Throwable) leaves statusCode at its
     * earlier value.
     */
    private String message;

    public HeartbeatMsgDispatch(String url, HeartbeatEntityObserver observer) {
        this.url = url;
        this.observer = observer;
    }
    @Override
    public void onFailure(int statusCode, Map headers, String content) {
        this.statusCode = statusCode;
        // A null content is concatenated as text, e.g. the observer gets "errotMsg content: null".
        message = "errotMsg content: " + content;
        if (observer != null) {
            observer.onFailure(message);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        message = "errotMsg Throwable: " + throwable.getMessage();
        if (observer != null) {
            observer.onFailure(message);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map headers, String content) {
        this.statusCode = statusCode;
        // Null content becomes an empty string before decoding, so decodeIfNeeded is never given
        // null.
        message = content == null ? "" : content;
        OTSLog.e("","111---heartbeat--onsuccess-response-encryption->" + message);
        message = UrlCodec.decodeIfNeeded(url, message);
        if (observer != null) {
            observer.onSuccess(this.statusCode, message);
        }
    }
}
