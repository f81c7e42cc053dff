/*
 * Checks bundle files against digests signed with the configured public key. verifySign decrypts
 * the ".sign" file beside a file with SignCipher and compares the result with the file's MD5.
 * verifyDirectory does the same for each digest manifest in a directory, then uses verifyFileList
 * to compare every listed file under the www directory with its own MD5. With no config or an
 * empty publicKey, both entry points return true without checking anything. An exception inside a
 * file or manifest check makes that check fail.
 */
package com.fenvetix.platform.core.bundle;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenvetix.foundation.util.FileUtils2;
import com.fenvetix.foundation.util.StringUtils;

/**
 * 检测BundleEntity的数据签名是否正确
 */
class BundleSignVerifier {

    public static boolean verifySign(File file) {
        boolean result = true;
        if (BundleUpgradeManager.getInstance().getConfig() != null
                && !StringUtils.isEmpty(BundleUpgradeManager.getInstance()
                .getConfig().publicKey)) {
            String dir = file.getParent();
            // A file with no parent resolves its sign file by name alone; "/x/a.zip" gives
            // "/x/a.zip.sign".
            String path = (dir == null ? "" : dir + File.separator);
            String signFileName = file.getName() + ".sign";
            File signFile = new File(path + signFileName);
            result = verifyFileSign(file, signFile);
        }
        return result;
    }

    private static boolean verifyFileSign(File file, File signFile) {
        boolean result = false;

        try {
            FileUtils2.requireFile(signFile);

            String encodeStr = FileUtils2.readFileToString(signFile);

            SignCipher cipher = new SignCipher(BundleUpgradeManager.getInstance().
                    getConfig().publicKey);

            // The sign file's text passes through convertString before and after decryption, and
            // the final string must equal Md5Util's lowercase hex MD5.
            String decodeStr = cipher.decrypt(FileUtils2.convertString(encodeStr));

            String digest = FileUtils2.convertString(decodeStr);

            // An invalid target file leaves the result false even when the signature decrypts.
            if (FileUtils2.isFileValid(file)) {
                String md5 = Md5Util.md5(file);
                result = TextUtils.equals(md5, digest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 校验目录下各清单文件的数字签名
     */
    public static boolean verifyDirectory(String path) {
        // The first manifest that fails returns false at once, and later manifests are not
        // checked.
        boolean result = false;
        if (BundleUpgradeManager.getInstance().getConfig() != null
                && !StringUtils.isEmpty(BundleUpgradeManager.getInstance()
                .getConfig().publicKey)) {

            String manifestPath = path + File.separator;
            File file = new File(manifestPath);
            // list() gives null when the path is not a readable directory; the loop is then
            // skipped and the directory passes.
            String[] manifestName = file.list();
            if (manifestName != null) {
                BundleLog.error("CheckSign: path==" + path);

                for (int i = 0; i < manifestName.length; i++) {
                    // Any name containing "digest" is taken as a digest file, and its manifest
                    // name drops "-digest": "app.json-digest" checks "app.json".
                    if (manifestName[i].contains("digest")) {
                        BundleLog.error("CheckSign: =====" + manifestName[i] + "=======");
                        if (!verifyManifest(manifestPath, manifestName[i].replace("-digest", ""), manifestName[i])) {
                            BundleLog.error("CheckSign: ---false------");
                            return result;
                        }
                    }
                }
            }

            result = true;
        } else {
            result = true;
        }
        return result;
    }

    private static boolean verifyManifest(String manifestPath, String manifestName, String digestName) {
        boolean result = false;
        try {
            String digestStr = FileUtils2.readFileToString(new File(manifestPath + digestName));
            JSONObject digestJSON = new JSONObject(digestStr);
            // Line breaks and tabs are removed from the digest text before decryption.
            String manifestDigestStr = digestJSON.getString("digest").replace("\n", "")
                    .replace("\t", "")
                    .replace("\r", "");
            SignCipher cipher = new SignCipher(BundleUpgradeManager.getInstance().
                    getConfig().publicKey);
            String decryptedStr = cipher.decrypt(manifestDigestStr);

            File file = new File(manifestPath + manifestName);
            if (FileUtils2.isFileValid(file)) {
                String md5 = Md5Util.md5(file);

                // The manifest's own MD5 must match before its file list is trusted.
                if (TextUtils.equals(md5, decryptedStr)) {
                    //再比较清单中各文件的md5.
                    result = verifyFileList(file);
                } else {
                    BundleLog.error("manifest file md5 is not equal,file name : " + file.getName());
                }
            }
        } catch (Exception e) {
            BundleLog.error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * 校验清单中各文件的md5
     */
    private static boolean verifyFileList(File manifestFile) throws IOException, JSONException {
        // Expects {"files":[{"path":..,"digest":..}]}; the first bad entry fails the whole
        // manifest, and an empty list passes.
        boolean result = false;

        String manifestStr = FileUtils2.readFileToString(manifestFile);
        JSONObject manifestJSON = new JSONObject(manifestStr);
        JSONArray fileListJSON = manifestJSON.getJSONArray("files");

        String baseDir = BundlePaths.getInstance().getWwwDir() + File.separator;
        File baseFile = new File(baseDir);
        int fileCount = fileListJSON.length();
        for (int i = 0; i < fileCount; i++) {
            JSONObject fileJSON = fileListJSON.getJSONObject(i);
            String filePath = fileJSON.getString("path");
            String md5 = fileJSON.getString("digest").replace("\n", "")
                    .replace("\t", "")
                    .replace("\r", "");
            File file = new File(baseDir + filePath);
            // Canonical paths reject escapes: "../x" under "/data/www" becomes "/data/x" and
            // fails.
            if (!isInsideDirectory(baseFile, file)) {
                BundleLog.error(String.format("check sign file %s failed," +
                        "path is outside of www directory", filePath));
                return result;
            }
            // A missing file makes Md5Util return null, so equals is false and the check fails.
            if (!md5.equals(Md5Util.md5(file))) {
                BundleLog.error(String.format("check sign file %s failed," +
                                "file md5 is %s,digest is: %s", file.getName()
                        , Md5Util.md5(file), md5));
                return result;
            }
        }
        result = true;
        return result;
    }

    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator keeps "/data/www2/a" from counting as inside "/data/www"; the
        // base path itself counts as inside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }
}
