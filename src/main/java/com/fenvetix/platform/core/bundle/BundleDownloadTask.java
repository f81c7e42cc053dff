/*
 * Wraps one HTTP file download of a BundleInfo and forwards the handler's callbacks to a
 * DownloadListener, with the entity attached. The URL is looked up in UrlConfig under
 * "targetDirectory/fileName". Every request carries TAG, so cancelAll stops them together. If
 * building or executing the request throws, the listener gets onStart, onFailure and onEnd at
 * once, so callers still receive onEnd.
 */
package com.fenvetix.platform.core.bundle;

import java.io.File;

import com.fenvetix.foundation.http.ExecutionMode;
import com.fenvetix.foundation.http.HttpManager;
import com.fenvetix.foundation.http.Request;
import com.fenvetix.foundation.http.Response;
import com.fenvetix.foundation.http.handler.FileDownloadHandler;

/**
 * BundleUpgrade更新包下载任务
 */
class BundleDownloadTask extends FileDownloadHandler {

    /**
     * Shared by every request so HttpManager.cancelByTag can cancel them as a group.
     */
    private static final String TAG = "LKL_Bundle_Download_TAG";

    private BundleInfo entity;

    private DownloadListener listener;

    public static BundleDownloadTask create(BundleInfo entity) {
        return new BundleDownloadTask(entity);
    }

    public static void cancelAll() {
        HttpManager.getInstance().cancelByTag(TAG);
    }

    public BundleDownloadTask(BundleInfo entity) {
        super(entity.getRequestTag());
        this.entity = entity;
    }

    /**
     * Downloads with no listener, so every callback is ignored.
     */
    public void send() {
        download(null);
    }

    public void download(DownloadListener listener) {
        this.listener = listener;
        entity.takeDownloadSign();
        // For targetDirectory "a" and fileName "b.zip" the key is "a/b.zip" on a '/' separator; an
        // unknown key yields an empty URL, because UrlConfig uses optString.
        String requestUrl = UrlConfig.getInstance().get(entity.targetDirectory.concat(
                File.separator).concat(entity.fileName));
        try {
            Request.builder().setUrlString(requestUrl)
                    .setTag(TAG).setTimeout(BundleUpgradeManager.getInstance().getConfig().timeout).setCallback(this)
                    .setThreadMode(ExecutionMode.SENDING).build().execute();
    }catch (Exception e){
            if (this.listener != null) {
                this.listener.onStart(entity);
                this.listener.onFailure(entity);
                this.listener.onEnd(entity);
            }
        }
    }

    @Override
    protected void onStart() {
        if (listener != null) {
            listener.onStart(entity);
        }
    }

    @Override
    protected void onSuccess(File file, Response response) {
        if (listener != null) {
            listener.onSuccess(file, entity);
        }
    }

    @Override
    protected void onFailure(Response response, Throwable ex) {
        if (listener != null) {
            listener.onFailure(entity);
        }
    }

    @Override
    protected void onFinish(Response response) {
        if (listener != null) {
            listener.onEnd(entity);
        }
    }

    /**
     * Every method is a no-op, so a listener overrides only the callbacks it needs.
     */
    public static class DownloadListener {

        void onStart(BundleInfo entity) {
        }

        void onSuccess(File file, BundleInfo entity) {
        }

        void onFailure(BundleInfo entity) {
        }

        void onEnd(BundleInfo entity) {
        }

    }

}
