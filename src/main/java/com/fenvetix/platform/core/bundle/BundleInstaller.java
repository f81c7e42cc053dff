/*
 * Wipes the bundle root directory, then installs the main bundle and every bundle named in its
 * JSON "config", descending into nested ones. Any exception, including malformed JSON, is logged
 * and ends the rest of the install.
 */
package com.fenvetix.platform.core.bundle;

import com.fenvetix.foundation.util.FileUtils2;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清空资源根目录后，重新安装聚合包及其子包
 */
class BundleInstaller implements Runnable {

    private BundleInfo bundleInfo;

    public BundleInstaller(BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    @Override
    public void run() {
        try {
            File www = new File(BundlePaths.getInstance().getRootDir());
            // The delete runs before install(), so no file from a previous install remains under
            // the root.
            if (www.exists()) {
                FileUtils2.deleteFile(www);
            }
            bundleInfo.install();
            installDependencies(bundleInfo);
        } catch (Exception e) {
            BundleLog.error(e.getMessage(), e);
        }
    }

    private void installDependencies(BundleInfo bundleInfo) throws JSONException {
        // getContent() must be JSON text; a parse error propagates to run(), so the remaining
        // children are skipped.
        JSONObject data   = new JSONObject(bundleInfo.getContent());
        JSONObject config = data.optJSONObject("config");
        if (config == null) {
            return;
        }
        Iterator<String> iterator = config.keys();
        while (iterator != null && iterator.hasNext()) {
            String key = iterator.next();
            BundleInfo childBundleInfo = new BundleInfo(key, config.optJSONObject(key));
            childBundleInfo.install();
            // type 1 holds further bundles in its own config
            if (childBundleInfo.type() == 1) {
                installDependencies(childBundleInfo);
            }
        }
    }
}
