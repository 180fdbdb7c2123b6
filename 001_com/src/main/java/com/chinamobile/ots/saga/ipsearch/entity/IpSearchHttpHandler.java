/*
 * Turns the HTTP outcome of an IP look-up into listener calls. Failures become prefixed error
 * text. A successful body is decoded with UrlCodec against the base search URL and parsed by Gson
 * into IpSearchResponse, and it is delivered only if parsing yields an object.
 */
package com.chinamobile.ots.saga.ipsearch.entity;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

final class IpSearchHttpHandler extends StringHttpResponseHandler {
    private IPSearchListener listener;

    IpSearchHttpHandler(IPSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(int code, Map headers, String errorMsg) {
        StringBuilder sb = new StringBuilder();
        sb.append("errotMsg content: ").append(errorMsg);
        if (listener != null) {
            listener.onFailure(sb.toString());
        }
    }

    @Override
    public final void onFailure(Throwable error) {
        StringBuilder sb = new StringBuilder();
        // Unlike the status-code failure, this path is also logged.
        sb.append("errotMsg throwable: ").append(error.getMessage());

        OTSLog.e("", "111---ipsearch--onFailure-->" + sb.toString());
        if (listener != null) {
            listener.onFailure(sb.toString());
        }
    }

    @Override
    public final void onSuccess(int statusCode, Map headers, String responseBody) {
        // Without a listener nothing is parsed or logged.
        if (listener == null) {
            return;
        }

        IpSearchResponse response = null;
        if ((responseBody != null) && !(responseBody.equals(""))) {
            // 解密一下数据
        	String decodedBody = UrlCodec
                    .decodeIfNeeded(ServerConfig.SearchUrls.searchUrl, responseBody);
            Gson gson = new Gson();
            // Malformed JSON leaves response null, so it reaches onFailure.
            try {
                response = gson.fromJson(decodedBody.toString(), IpSearchResponse.class);
            } catch (JsonParseException e) {
                response = null;
            }
        }
        OTSLog.e("",
                "111---ipsearch--onSuccess-->" + (response != null ? response.toString() : "null"));
        // An empty body skips parsing and arrives here with response null, e.g. responseBody ""
        // yields onFailure("response parse fail: "). The failure message carries the raw,
        // undecoded body.
        if (response != null) {
            listener.onSuccess(response);
        } else {
            listener.onFailure("response parse fail: " + responseBody);
        }
    }
}
