package com.chinamobile.ots.util.jhttp.manager;

import android.content.Context;

import com.chinamobile.ots.util.jhttp.HttpClient;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Requests that return their answer to the caller. The status of the last answer is kept for
 * getResponseCode (-1 when there was none).
 */
public class OTSSyncHttpClient extends HttpClient {

    /**
     * This field is reset to -1 at the start of every call and set once the status line is read.
     * If it is still -1 afterwards, no answer arrived.
     */
    private volatile int responseCode = -1;

    public int getResponseCode() {
        return responseCode;
    }

    /** The body of the answer, or null when the request failed. */
    public String get(String url) {
        return text(new HttpGet(url));
    }

    /** Posts the entity with the given headers and content type; returns the body, or null. */
    public String post(Context context, String url, Header[] headers, HttpEntity entity, String contentType) {
        HttpPost post = new HttpPost(url);
        if (headers != null) {
            // setHeaders replaces every header set so far, which is why Content-Type is set after
            // it. prepare runs later in text and overwrites same-named headers with this client's
            // own.
            post.setHeaders(headers);
        }
        if (contentType != null) {
            post.setHeader("Content-Type", contentType);
        }
        post.setEntity(entity);
        return text(post);
    }

    /**
     * Saves the body to the file when the answer is 2xx. Returns the status as text ("200"), or
     * null when the request failed.
     */
    public String download(String url, String filePath) {
        responseCode = -1;
        CloseableHttpClient client = null;
        try {
            HttpGet get = new HttpGet(url);
            prepare(get, null, null);
            client = newClient();
            CloseableHttpResponse response = client.execute(get);
            try {
                responseCode = statusOf(response);
                HttpEntity entity = response.getEntity();
                // A non-2xx answer writes no file but still returns its status. Callers must check
                // the number, not only that it is non-null.
                if (responseCode >= 200 && responseCode < 300 && entity != null) {
                    File file = new File(filePath);
                    // A bare file name has no parent. The result of mkdirs is not checked; a
                    // missing folder shows up as a FileNotFoundException, and the call returns
                    // null.
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        entity.writeTo(out);
                    } finally {
                        out.close();
                    }
                }
            } finally {
                response.close();
            }
            // For example "200" or "404".
            return String.valueOf(responseCode);
        } catch (IOException e) {
            // responseCode may still hold the status here if writing the file failed. Only an
            // IOException becomes null; other exceptions reach the caller.
            return null;
        } finally {
            close(client);
        }
    }

    private String text(HttpRequestBase request) {
        responseCode = -1;
        CloseableHttpClient client = null;
        try {
            prepare(request, null, null);
            client = newClient();
            CloseableHttpResponse response = client.execute(request);
            try {
                responseCode = statusOf(response);
                HttpEntity entity = response.getEntity();
                // Gives "" when the answer has no entity, which is distinct from null for a failed
                // request.
                return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
            } finally {
                response.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            close(client);
        }
    }
}
