/*
 * Writes a successful answer's body to the path given at construction, creating missing parent
 * folders, then calls onSuccess with that File; a non-2xx body is read as UTF-8 text for onFailure
 * and the file is left alone. Both callbacks do nothing unless overridden.
 */
package com.chinamobile.ots.util.jhttp;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Saves a 2xx answer's body to a file and then calls onSuccess with it; any other status gives
 * onFailure(int, Map, String) with the body as text.
 */
public class FileHttpResponseHandler extends HttpResponseHandler {

    private final File file;

    public FileHttpResponseHandler(String filePath) {
        this.file = new File(filePath);
    }

    public File getFile() {
        return file;
    }

    @Override
    protected void handleResponse(HttpResponse response) throws IOException {
        int code = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        if (!isSuccess(code)) {
            onFailure(code, headersOf(response), entity == null ? "" : EntityUtils.toString(entity, "UTF-8"));
            return;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Opening truncates any existing file at the path; with no entity the file is left empty
        // and onSuccess still runs.
        OutputStream out = new FileOutputStream(file);
        try {
            if (entity != null) {
                // An IOException here leaves handleResponse after the stream is closed, so
                // onSuccess is skipped and the file may be partial.
                entity.writeTo(out);
            }
        } finally {
            out.close();
        }
        onSuccess(code, headersOf(response), file);
    }

    public void onSuccess(int statusCode, Map headers, File file) {
    }

    public void onFailure(int statusCode, Map headers, String content) {
    }
}
