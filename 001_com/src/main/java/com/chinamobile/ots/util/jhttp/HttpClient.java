/*
 * Runs blocking HTTP requests over Apache HttpClient. Each verb method picks the request type and
 * passes it to execute. execute applies the client's stored headers and then the call's own
 * headers, adds a UTF-8 body for POST and PUT, and builds a fresh client with the current
 * timeouts. It hands the response to the handler and then closes both the response and the client.
 * An IOException or RuntimeException from any of these steps goes to the handler's onFailure
 * instead of the caller. Timeouts and headers are instance state, so a change applies to requests
 * started after it.
 */
package com.chinamobile.ots.util.jhttp;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP requests on Apache HttpClient. Each call runs on the caller's thread and ends in the
 * handler; headers set with setHeader go with every later request of this client.
 */
public class HttpClient {

    /**
     * Milliseconds, used as the connect timeout of each new client.
     */
    private int connectionTimeout = 10000;
    /**
     * Milliseconds, used as the socket read timeout of each new client.
     */
    private int dataRetrievalTimeout = 10000;
    /**
     * Builds up across setHeader calls: a later map replaces an earlier value with the same name,
     * and nothing is ever removed.
     */
    private final Map<String, String> headers = new HashMap<String, String>();

    public void setConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    public void setDataRetrievalTimeout(int timeout) {
        dataRetrievalTimeout = timeout;
    }

    public void setHeader(Map<String, String> headers) {
        if (headers != null) {
            // Merges the given map into the stored headers rather than replacing them; a null map
            // changes nothing.
            this.headers.putAll(headers);
        }
    }

    public void get(String url, HttpResponseHandler responseHandler) {
        get(url, null, responseHandler);
    }

    public void get(String url, RequestParams params, HttpResponseHandler responseHandler) {
        execute(new HttpGet(url), null, params, responseHandler);
    }

    public void head(String url, HttpResponseHandler responseHandler) {
        head(url, null, responseHandler);
    }

    public void head(String url, RequestParams params, HttpResponseHandler responseHandler) {
        execute(new HttpHead(url), null, params, responseHandler);
    }

    public void delete(String url, HttpResponseHandler responseHandler) {
        delete(url, null, responseHandler);
    }

    public void delete(String url, RequestParams params, HttpResponseHandler responseHandler) {
        delete(url, null, params, responseHandler);
    }

    public void delete(String url, Map<String, String> headers, RequestParams params, HttpResponseHandler responseHandler) {
        execute(new HttpDelete(url), headers, params, responseHandler);
    }

    public void post(String url, HttpResponseHandler responseHandler) {
        post(url, null, null, responseHandler);
    }

    public void post(String url, RequestParams params, HttpResponseHandler responseHandler) {
        post(url, null, params, responseHandler);
    }

    public void post(String url, Map<String, String> headers, RequestParams params, HttpResponseHandler responseHandler) {
        execute(new HttpPost(url), headers, params, responseHandler);
    }

    public void put(String url, HttpResponseHandler responseHandler) {
        put(url, null, responseHandler);
    }

    public void put(String url, RequestParams params, HttpResponseHandler responseHandler) {
        execute(new HttpPut(url), null, params, responseHandler);
    }

    public void download(String url, FileHttpResponseHandler responseHandler) {
        download(url, null, null, responseHandler);
    }

    public void download(String url, RequestParams params, FileHttpResponseHandler responseHandler) {
        download(url, null, params, responseHandler);
    }

    public void download(String url, Map<String, String> headers, RequestParams params,
            FileHttpResponseHandler responseHandler) {
        // A download is a plain GET; only the file handler passed in differs, and it receives the
        // response like any other handler.
        execute(new HttpGet(url), headers, params, responseHandler);
    }

    /**
     * Plain http only: the platform is spoken to over http, and the platform's own org.apache.http
     * classes (android) lack what the TLS socket factory of this HttpClient needs.
     */
    protected CloseableHttpClient newClient() {
        // The client is built per request, so new timeout values apply from the next request on.
        RequestConfig config = RequestConfig.custom().setConnectTimeout(connectionTimeout)
                .setSocketTimeout(dataRetrievalTimeout).build();
        // Only the "http" scheme is registered, so an https URL fails inside execute and ends in
        // the handler's onFailure.
        BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
        // Each client has its own single-connection manager, which is released when execute closes
        // the client.
        return HttpClients.custom().setConnectionManager(connections).setDefaultRequestConfig(config).build();
    }

    /** Adds this client's headers, then the call's own, then the body for POST and PUT. */
    protected void prepare(HttpRequestBase request, Map<String, String> callHeaders, RequestParams params) {
        // Stored headers go in first and the call's headers second; setHeader replaces by name, so
        // a call header overrides a stored header with the same name.
        for (Map.Entry<String, String> h : headers.entrySet()) {
            request.setHeader(h.getKey(), h.getValue());
        }
        if (callHeaders != null) {
            for (Map.Entry<String, String> h : callHeaders.entrySet()) {
                request.setHeader(h.getKey(), h.getValue());
            }
        }
        // In this library GET, HEAD and DELETE are not entity-enclosing, so a body in params is
        // dropped for them.
        if (params != null && params.getBody() != null && request instanceof HttpEntityEnclosingRequestBase) {
            ((HttpEntityEnclosingRequestBase) request).setEntity(new StringEntity(params.getBody(), "UTF-8"));
        }
    }

    private void execute(HttpRequestBase request, Map<String, String> callHeaders, RequestParams params,
            HttpResponseHandler responseHandler) {
        CloseableHttpClient client = null;
        try {
            // prepare runs inside the try, so an error while building the entity also reaches
            // onFailure.
            prepare(request, callHeaders, params);
            client = newClient();
            CloseableHttpResponse response = client.execute(request);
            try {
                // The response is closed even if the handler throws. A RuntimeException from the
                // handler is then caught below, so onFailure can follow a response the handler had
                // already started to read.
                responseHandler.handleResponse(response);
            } finally {
                response.close();
            }
        } catch (IOException e) {
            responseHandler.onFailure(e);
        } catch (RuntimeException e) {
            responseHandler.onFailure(e);
        } finally {
            // Runs on every path; client is still null if the failure came before newClient.
            close(client);
        }
    }

    protected static void close(CloseableHttpClient client) {
        if (client != null) {
            try {
                // Close errors are ignored, because the outcome has already gone to the handler.
                client.close();
            } catch (IOException e) {
            }
        }
    }

    /** The status of an answer, for subclasses that read answers themselves. */
    protected static int statusOf(HttpResponse response) {
        return response.getStatusLine().getStatusCode();
    }
}
