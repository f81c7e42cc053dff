package com.fenvetix.platform.core.bundle;

import android.text.TextUtils;

import com.fenvetix.foundation.util.FileUtils2;
import com.fenvetix.foundation.util.IoUtils;
import com.fenvetix.platform.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * One bundle. Its zip ({@link #fileName}) and the signature {@code <fileName>.sign} stand in
 * {@code <root>/<targetDirectory>}, and the zip is unpacked there; its JSON ({@code upgradeName})
 * holds a "config" object: the bundles it aggregates (type 1) or its own settings, and for the
 * main bundle the version key "MKey". The APK ships each bundle in {@code assetsDir}. A download
 * goes to {@code <root>/download/<targetDirectory>} with the signature the upgrade list gives
 * under {@code <targetDirectory>/<fileName>.sign}.
 * <p>
 * A bundle entry in a parent's "config": {"name", "file", "upgrade", "assets", "dir", "type", "sign"}.
 */
public final class BundleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Status {NewFile, InvalidateButExistFile, InvalidateAndNotExistFile}

    public final String tag;
    public String parentTag;
    public final String bundleName;
    public final String fileName;
    final String upgradeName;
    final String assetsDir;
    public final String targetDirectory;
    private final int type;
    boolean verifySign;
    boolean isNewDownload;
    Status status;

    BundleInfo(String tag, String fileName, String upgradeName, String assetsDir, String dir) {
        this(tag, tag, fileName, upgradeName, assetsDir, dir, 1, true);
    }

    BundleInfo(String tag, JSONObject json) {
        this(tag, json.optString("name", tag), json.optString("file"), json.optString("upgrade"),
                json.optString("assets"), json.optString("dir"), json.optInt("type"), json.optBoolean("sign", true));
    }

    private BundleInfo(String tag, String bundleName, String fileName, String upgradeName, String assetsDir,
                       String dir, int type, boolean verifySign) {
        this.tag = tag;
        this.bundleName = bundleName;
        this.fileName = fileName;
        this.upgradeName = upgradeName;
        this.assetsDir = assetsDir;
        this.targetDirectory = dir;
        this.type = type;
        this.verifySign = verifySign;
    }

    /** 1: holds further bundles in its config. */
    public int type() {
        return type;
    }

    private File getDirectory() {
        return new File(BundlePaths.getInstance().getRootDir(), targetDirectory);
    }

    public File getFile() {
        return new File(getDirectory(), fileName);
    }

    public File getDownloadFile() {
        return new File(BundlePaths.getInstance().getRootDir() + File.separator + "download", key());
    }

    String getRequestTag() {
        return getDownloadFile().getPath();
    }

    private String key() {
        return targetDirectory.concat(File.separator).concat(fileName);
    }

    private static File signOf(File file) {
        return new File(file.getPath() + ".sign");
    }

    public String getContent() {
        File file = new File(getDirectory(), upgradeName);
        try {
            return file.isFile() ? FileUtils2.readFileToString(file) : null;
        } catch (IOException e) {
            BundleLog.error(e.getMessage(), e);
            return null;
        }
    }

    public String getJsonString() {
        return getContent();
    }

    public JSONObject getJsonObject() {
        try {
            return new JSONObject(getContent());
        } catch (Exception e) {
            return null;
        }
    }

    String getMKey() {
        JSONObject json = getJsonObject();
        return json == null ? null : json.optString("MKey");
    }

    public boolean exists() {
        return getFile().isFile();
    }

    public boolean hasDirectory() {
        return new File(getDirectory(), upgradeName).isFile();
    }

    public boolean isInstalled() {
        return hasDirectory();
    }

    /** Installs the bundle the APK ships, over what stands. */
    public void install() {
        copyAsset(fileName);
        copyAsset(fileName + ".sign");
        unpack(getFile());
    }

    /** Unpacks the zip, taking the APK's one when none stands; false when there is none. */
    boolean prepare() {
        if (!exists()) {
            copyAsset(fileName);
            copyAsset(fileName + ".sign");
        }
        return exists() && unpack(getFile());
    }

    /** Whether the upgrade list names this bundle. */
    boolean needsUpdate() {
        return !TextUtils.isEmpty(UrlConfig.getInstance().get(key()));
    }

    void download(BundleDownloadTask.DownloadListener listener) {
        BundleDownloadTask.create(this).download(listener);
    }

    /** Keeps the signature the upgrade list gives beside the coming download. */
    void takeDownloadSign() {
        File download = getDownloadFile();
        download.getParentFile().mkdirs();
        try {
            write(UrlConfig.getInstance().get(key() + ".sign"), signOf(download));
        } catch (IOException e) {
            BundleLog.error(e.getMessage(), e);
        }
    }

    /** A download that came whole and whose signature matches. */
    public boolean isDownloaded() {
        File download = getDownloadFile();
        return download.isFile() && download.length() > 0
                && (!verifySign || BundleSignVerifier.verifySign(download));
    }

    /** Puts the verified download in place of the bundle and unpacks it. */
    public void commitDownload() {
        File download = getDownloadFile();
        getDirectory().mkdirs();
        FileUtils2.deleteFile(getFile());
        FileUtils2.deleteFile(signOf(getFile()));
        if (download.renameTo(getFile())) {
            signOf(download).renameTo(signOf(getFile()));
            unpack(getFile());
        }
    }

    public void discardDownload() {
        FileUtils2.deleteFile(getDownloadFile());
        FileUtils2.deleteFile(signOf(getDownloadFile()));
    }

    private void copyAsset(String name) {
        String dir = assetsDir.startsWith("assets/") ? assetsDir.substring("assets/".length()) : assetsDir;
        InputStream in = null;
        try {
            in = App.getInstance().getAssets().open(dir + "/" + name);
            getDirectory().mkdirs();
            copy(in, new FileOutputStream(new File(getDirectory(), name)));
        } catch (IOException e) {
            BundleLog.error("no asset " + dir + "/" + name);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private boolean unpack(File zip) {
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zip));
            String base = getDirectory().getCanonicalPath() + File.separator;
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(getDirectory(), entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    copy(in, new FileOutputStream(out));
                }
            }
            return hasDirectory();
        } catch (IOException e) {
            BundleLog.error(e.getMessage(), e);
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private static void write(String text, File file) throws IOException {
        FileUtils2.deleteFile(file);
        if (!TextUtils.isEmpty(text)) {
            FileUtils2.appendToFile(text, file);
        }
    }

    /** Closes out, not in. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    @Override
    public String toString() {
        return tag + " (" + key() + ")";
    }
}
