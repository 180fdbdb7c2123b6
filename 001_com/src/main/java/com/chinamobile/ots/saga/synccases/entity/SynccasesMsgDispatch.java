/*
 * Adapts the HTTP client's string callbacks to a SynccasesRequestObserver. Each failure becomes
 * one text message, and a successful body is run through UrlCodec with the request key before it
 * is forwarded.
 */
package com.chinamobile.ots.saga.synccases.entity;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.saga.synccases.entity.listener.SynccasesRequestObserver;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.Map;

public class SynccasesMsgDispatch extends StringHttpResponseHandler {

    private SynccasesRequestObserver observer = null;

    private int statusCode;
    private String message;
    private String key;


    public SynccasesMsgDispatch(String key,SynccasesRequestObserver observer) {
        this.key=key;
        this.observer = observer;
    }

    @Override
    public void onFailure(int statusCode, Map headers, String responseBody) {
        this.statusCode = statusCode;
        this.message = "errotMsg content: " + responseBody;
        if (observer != null) {
            observer.onFailure(message);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        this.message = "errotMsg Throwable: " + error.getMessage();
        if (observer != null) {
            observer.onFailure(message);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map headers, String responseBody) {
        this.statusCode = statusCode;
        // A null body becomes empty text, so decoding always receives a string.
        this.message = responseBody != null ? responseBody : "";
        OTSLog.e("","111----synccases---result---->"+message);
        this.message = UrlCodec.decodeIfNeeded(key, this.message);
        OTSLog.e("","111----synccases---result---decode->"+message);
        if (observer != null) {
            observer.onSuccess(statusCode, message);
        }
    }
}
