/*
 * Asks the configured server for upgrade information and hands the reply to UrlConfig. run reads
 * the UpgradeRequest from BundleUpgradeManager, builds POST parameters from it and the main bundle
 * entry, and enqueues the request with this object as its response handler. A usable reply passes
 * its _ReturnData.UpgradeInfoList object to UrlConfig, and a failure passes null. onFinish runs
 * the callback given at construction.
 */
package com.fenvetix.platform.core.bundle;

import com.fenvetix.foundation.util.StringUtils;
import android.support.annotation.NonNull;

import com.fenvetix.foundation.http.ExecutionMode;
import com.fenvetix.foundation.http.Request;
import com.fenvetix.foundation.http.RequestParams;
import com.fenvetix.foundation.http.Response;
import com.fenvetix.foundation.http.callback.JsonResponseHandler;

import java.io.File;

import org.json.JSONObject;

/**
 * 获取版本
 */

class UpgradeInfoTask extends JsonResponseHandler implements Runnable {
    /**
     * Run from onFinish; it is not run when run exits before sending.
     */
    private Runnable callback;

    public UpgradeInfoTask(@NonNull Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UpgradeRequest cfg = BundleUpgradeManager.getInstance().getConfig();
        // Without a config or a URL nothing is sent, so neither UrlConfig nor the callback is
        // touched.
        if (cfg == null) {
            BundleLog.e("初始化Parameter为空。");
            return;
        }
        String url = cfg.requestUrl;
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            Request.builder().setUrlString(url).setParams(buildParams()).setMethod("POST").setCallback(this).setThreadMode(ExecutionMode.SENDING).build().enqueue();
        } catch (Exception e) {
            BundleLog.e(e.getMessage(), e);
        }
    }

    /**
     * Starts from the configured params and adds MKey and UpgradeFile. Any exception, for example
     * a null main entity, replaces the whole set with an empty RequestParams, so the configured
     * params are dropped as well.
     */
    private RequestParams buildParams() {
        RequestParams params;
        try {
            BundleInfo entity = BundleUpgradeManager.getInstance().getMainEntity();

            UpgradeRequest cfg = BundleUpgradeManager.getInstance().getConfig();
            params = new RequestParams(cfg.params);
            String mkeyUrl;
            // The entity's key is sent only when it is non-empty and initUrlFlag is false;
            // otherwise the literal "new" is sent.
            if (!StringUtils.isEmpty(entity.getMKey()) &&
                    !UrlConfig.getInstance().initUrlFlag) {
                mkeyUrl = entity.getMKey();
            } else {
                //如果urlConfig.mKey为空，则不依赖mKey
                //URL初始化接口mKey设置new
                mkeyUrl = "new";
            }

            params.put("MKey", mkeyUrl);
            params.put("UpgradeFile", entity.targetDirectory.concat(File.separator).concat(entity.fileName));
        } catch (Exception e) {
            //初始化方法接口params
            params = new RequestParams();
        }
        return params;
    }

    @Override
    protected void onSuccess(JsonResponseHandler.Result result, Response response) {
        JSONObject json = result.json;
        // optJSONObject gives null for a missing or non-object value, so a reply without
        // _ReturnData or UpgradeInfoList passes null to UrlConfig, as onFailure does.
        JSONObject j = json.optJSONObject("_ReturnData");
        JSONObject j1 = j != null ? j.optJSONObject("UpgradeInfoList") : null;

        UrlConfig.getInstance().setUrlConfig(j1);
    }

    @Override
    protected void onFinish(Response response) {
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    protected void onFailure(Response response, Throwable e) {
        UrlConfig.getInstance().setUrlConfig(null);
    }
}
