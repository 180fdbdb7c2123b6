package com.chinamobile.ots.util.jhttp;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Map;

/**
 * Hands on the answer as text: onSuccess for a 2xx status, onFailure(int, Map, String) for any
 * other, onFailure(Throwable) when there was no answer.
 */
public class StringHttpResponseHandler extends HttpResponseHandler {

    @Override
    protected void handleResponse(HttpResponse response) throws IOException {
        int code = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        // The whole body is read as UTF-8 before either callback runs. An answer with no entity,
        // such as one to HEAD, gives "".
        String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
        if (isSuccess(code)) {
            onSuccess(code, headersOf(response), body);
        } else {
            // A non-2xx answer still has its body and headers read, so error pages reach the
            // caller.
            onFailure(code, headersOf(response), body);
        }
    }

    public void onSuccess(int statusCode, Map headers, String content) {
    }

    public void onFailure(int statusCode, Map headers, String content) {
    }
}
