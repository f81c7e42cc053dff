/*
 * Lazily created singleton that derives the bundle directory layout from the app's private files
 * directory. Each getter concatenates onto rootDir; for example, files dir /data/x/files gives
 * /data/x/files/assets, then .../assets/www, .../www/webapp and .../webapp/app/pages/agreements/.
 */
package com.fenvetix.platform.core.bundle;

import com.fenvetix.platform.app.App;

import java.io.File;

public final class BundlePaths {
    /**
     * 资产的根目录路径的默认后缀值
     */
    private static final String ASSETS_SUFFIX = "/assets";
    /**
     * 资源数据的根目录
     */
    private final String rootDir;
    /**
     * The volatile field lets the double-checked lock in getInstance publish a fully built
     * instance.
     */
    private static volatile BundlePaths instance;

    private BundlePaths() {
        rootDir = App.getInstance().getFilesDir().getPath().concat(ASSETS_SUFFIX);
    }

    public static BundlePaths getInstance() {

        if (instance == null) {
            synchronized (BundlePaths.class) {
                if (instance == null) {
                    instance = new BundlePaths();
                }
            }
        }

        return instance;
    }

    /**
     * @return {@link BundlePaths#rootDir}
     */
    public String getRootDir() {

        return rootDir;
    }

    /**
     * "www" 目录
     */
    public String getWwwDir() {

        return getRootDir().concat(File.separator).concat("www");
    }

    /**
     * "config" 目录
     */
    public String getConfigDir() {

        return getRootDir().concat(File.separator).concat("config");
    }

    /**
     * 图片资源目录
     */
    public String getImagesDir() {

        return getWwwDir().concat(File.separator).concat("images");
    }

    /**
     * webapp目录路径
     */
    public String getWebAppDir() {

        return getWwwDir().concat(File.separator).concat("webapp");
    }

    /**
     * 协议文件目录
     */
    public String getAgreementsDir() {

        // Unlike the other getters, this path ends with a slash, so callers append a file name
        // directly.
        return getWebAppDir().concat("/app/pages/agreements/");
    }
}
