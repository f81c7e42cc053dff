/*
 * Records one finished download round as posted on EventBus; the constructor copies both lists
 * into its own Vectors, so clearing DownloadProcessor's lists later leaves it unchanged.
 */
package com.fenvetix.platform.core.bundle;

import java.util.Vector;

public final class DownloadResult {

    /**
     * 下载总数
     */
    public int totalCount;

    /**
     * 下载成功的更新包
     */
    public final Vector<BundleInfo> successList = new Vector<BundleInfo>();

    /**
     * 下载失败的更新包
     */
    public final Vector<BundleInfo> failureList = new Vector<BundleInfo>();

    public DownloadResult(int total, Vector<BundleInfo> success, Vector<BundleInfo> failure) {
        this.totalCount = total;
        this.successList.addAll(success);
        this.failureList.addAll(failure);
    }

}
