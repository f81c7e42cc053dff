/*
 * Holds the JSON map from bundle path to download URL that BundleDownloadTask reads. setUrlConfig
 * with a server map keeps it and saves its text to a storage file. With null it falls back to the
 * saved text and clears urlFromServer, which makes BundleChecker skip the main download. The
 * preference under KEY is set to true when reading or saving fails and to false when it works.
 */
package com.fenvetix.platform.core.bundle;

import com.fenvetix.platform.app.App;

import java.io.File;

import org.json.JSONObject;

import com.fenvetix.foundation.util.PreferencesUtils;

/**
 * bundle更新模型URL配置文件
 */
class UrlConfig {

    private static final String FILE_NAME = "lklurl.dat";

    /**
     * 初始化标识, 本地URL配置读取或保存失败时置为true.
     */
    private static final String KEY = "LKLDoInitURL";

    private static volatile UrlConfig instance;
    private JSONObject urlJson = new JSONObject();
    /**
     * Read only in the constructor, so it holds the flag as stored before this instance's
     * setUrlConfig calls.
     */
    boolean initUrlFlag;
    private File urlFile;

    boolean urlFromServer;

    private UrlConfig() {
        urlFile = ObjectFiles.openStorageFile(FILE_NAME);
        initUrlFlag = PreferencesUtils.getWithDefault(App.getInstance().getApplicationContext(),
                KEY, false);
    }

    public static UrlConfig getInstance() {
        if (instance == null) {
            synchronized (UrlConfig.class) {
                if (instance == null) {
                    instance = new UrlConfig();
                }
            }
        }

        return instance;
    }

    public void setUrlConfig(JSONObject urlJson) {
        if (urlJson == null) {
            urlFromServer = false;
            // Without saved text the map stays as it was, empty on first use, so every lookup
            // gives "".
            Object text = ObjectFiles.readObject(urlFile);
            if (text != null) {
                try {
                    this.urlJson = new JSONObject(text.toString());
                    PreferencesUtils.put(App.getInstance().
                            getApplicationContext(), KEY, false);
                } catch (Exception e) {
                    PreferencesUtils.put(App.getInstance().
                            getApplicationContext(), KEY, true);
                }
            } else {
                PreferencesUtils.put(App.getInstance().
                        getApplicationContext(), KEY, true);
            }
        } else {
            urlFromServer = true;
            this.urlJson = urlJson;

            // The flag stores the inverse of the write result, so a failed save leaves it true.
            boolean result = ObjectFiles.writeObject(urlFile, this.urlJson.toString());

            PreferencesUtils.put(App.getInstance().
                    getApplicationContext(), KEY, !result);
        }
    }

    public String get(String key) {
        // A missing key gives an empty string, never null.
        return urlJson.optString(key);
    }

}
