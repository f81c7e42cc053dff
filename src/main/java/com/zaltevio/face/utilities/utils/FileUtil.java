/*
 * Holds the external storage root, resolved once when the class loads, and copies a stream to its
 * end.
 */
package com.zaltevio.face.utilities.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * Public and not final, so any code may point it elsewhere.
     */
    public static File EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory();

    /** Copies the whole stream and closes both ends. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
