/*
 * Unpacks a zip file into a directory, refusing any entry whose resolved path falls outside that
 * directory.
 */
package com.zaltevio.face.utilities.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /** Extracts every entry of the zip under dir (created if missing) */
    public static void extractFolder(String zipPath, String dir) throws IOException {
        File target = new File(dir);
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Canonical form resolves links and "..", so it can be compared with each entry's
        // canonical path.
        String root = target.getCanonicalPath();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                String path = file.getCanonicalPath();
                // An entry "../x" under /a/b resolves to /a/x and is refused; appending the
                // separator keeps a sibling such as /a/bc from passing the prefix test.
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("entry outside " + dir + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry may come before, or
                // without, its directory entry.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // ZipInputStream.read returns -1 at the end of the current entry, so each pass
                    // copies exactly one entry.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
