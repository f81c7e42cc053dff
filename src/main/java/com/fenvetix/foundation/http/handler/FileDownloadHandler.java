/*
 * Streams the response body into the file named by the request tag, creating missing parent
 * directories first. It then queues onSuccess with that file, so onSuccess runs before onFinish.
 * As an EventCallback it can also report when the request is sent.
 */
package com.fenvetix.foundation.http.handler;

import com.fenvetix.foundation.http.EventCallback;
import com.fenvetix.foundation.http.Response;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;

/**
 * Writes the answer's body to the file whose path is the request tag, then hands that file to
 * onSuccess.
 */
public class FileDownloadHandler extends EventCallback {

    private final String requestTag;

    public FileDownloadHandler(String requestTag) {
        this.requestTag = requestTag;
    }

    @Override
    protected void handleResponse(final Response response) throws Exception {
        final File file = new File(requestTag);
        File dir = file.getParentFile();
        // A parent path that is missing and cannot be created raises an IOException, which reaches
        // onFailure; a bare file name has no parent and skips this check.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("Cannot create " + dir);
        }
        // try-with-resources closes the sink, which flushes its buffer, before onSuccess is
        // queued.
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(response.getRawResponse().body().source());
        }
        deliver(() -> onSuccess(file, response));
    }

    protected void onSuccess(File file, Response response) {
    }
}
