/*
 * Saves an answer body to a file. ResponseCallback calls readResponse on the thread that received
 * the answer, and it copies the body in 8 KB chunks, posting each running byte total to onProgress
 * on the main thread. The finished file then reaches onSuccess through onResponse. An exception
 * while reading or writing goes to onFailure instead.
 */
package com.fenvetix.qcodeapp.net.callback;

import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the answer's body to the given file, reporting the bytes read so far against the
 * length the server announced (-1 when it announced none).
 */
public class FileResponseHandler extends ResponseCallback<File> {

    private final File file;

    public FileResponseHandler(File file) {
        this.file = file;
    }

    public void onProgress(int progress, int max) {
    }

    @Override
    protected File readResponse(NetResponse response) throws Exception {
        // contentLength is a long narrowed to int, and an unknown length stays -1.
        final int max = (int) response.getResponse().body().contentLength();
        byte[] buffer = new byte[8192];
        int total = 0;
        try (InputStream in = response.getResponse().body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                // progress is a final copy of the running total, so each posted lambda reports the
                // count at its own chunk, e.g. 8192 and then 16384.
                final int progress = total += n;
                runOnMainThread(() -> onProgress(progress, max));
            }
        }
        return file;
    }

    @Override
    protected void onResponse(File result, NetResponse response) {
        onSuccess(result, response);
    }

    protected void onSuccess(File file, NetResponse response) {
    }
}
