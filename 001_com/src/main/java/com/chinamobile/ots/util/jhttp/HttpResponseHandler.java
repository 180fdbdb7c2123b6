package com.chinamobile.ots.util.jhttp;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives the outcome of one request made by HttpClient, on the thread that made it.
 */
public abstract class HttpResponseHandler {

    /** Reads the answer (status, headers, body) and reports it. */
    protected abstract void handleResponse(HttpResponse response) throws IOException;

    /** The request could not be made or its answer not read. */
    public void onFailure(Throwable error) {
    }

    /**
     * Only 200 to 299 count as success; 1xx, 3xx and every other status go the failure way.
     */
    protected static boolean isSuccess(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * A header sent more than once keeps only its last value. Names are map keys as received, so
     * they are case-sensitive.
     */
    protected static Map<String, String> headersOf(HttpResponse response) {
        Map<String, String> headers = new HashMap<String, String>();
        for (Header h : response.getAllHeaders()) {
            headers.put(h.getName(), h.getValue());
        }
        return headers;
    }
}
