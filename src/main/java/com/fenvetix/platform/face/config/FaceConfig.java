/*
 * Lazily created process-wide holder of the face comparison settings. load copies string resources
 * and the app's version name into the fields and writes both FaceConstants URLs from the same
 * face_service_url resource, so the setting getters return "" until load runs. The setters for the
 * caller-filled values turn null into "", keeping every field non-null.
 */
package com.fenvetix.platform.face.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenvetix.platform.R;

/**
 * 一次人脸比对的配置：机构号、应用、签名密钥等来自设置（res/values/strings_face.xml），
 * 证件号码与活体照片由发起比对的一方填入。取值均不为 null，未填为 ""。
 */
public class FaceConfig {
    private static FaceConfig instance;

    /**
     * Final and false, so isAutoUpload always returns false.
     */
    private final boolean autoUpload = false;
    private String idNumber = "";
    /**
     * Final empty string, so getPhone always returns "".
     */
    private final String phone = "";
    private String videoPic = "";
    private String nonce = "";
    private String signKey = "";
    private String partnerId = "";
    private String appId = "";
    private String appName = "";
    private String channelCode = "";
    private String environmentName = "";
    private String version = "";

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized FaceConfig getInstance() {
        if (instance == null) {
            instance = new FaceConfig();
        }
        return instance;
    }

    /** 读入设置中的机构参数与服务地址 */
    public void load(Context context) {
        signKey = context.getString(R.string.face_sign_key);
        partnerId = context.getString(R.string.face_partner_id);
        appId = context.getString(R.string.face_app_id);
        appName = context.getString(R.string.face_app_name);
        channelCode = context.getString(R.string.face_channel_code);
        environmentName = context.getString(R.string.face_environment_name);
        try {
            // versionName can be null when the manifest sets none, and a missing own package is
            // caught; both leave version as "".
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            version = versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        // Both URLs are set from the same resource value on every load.
        FaceConstants.FaceEnvironment.primaryUrl = context.getString(R.string.face_service_url);
        FaceConstants.FaceEnvironment.backupUrl = context.getString(R.string.face_service_url);
    }

    /** 调试日志开关（Logger 据此输出） */
    public boolean isAutoUpload() {
        return autoUpload;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        // null becomes "" so getIdNumber never returns null.
        this.idNumber = idNumber == null ? "" : idNumber;
    }

    /** 认证手机号（本应用的比对不带手机号） */
    public String getPhone() {
        return phone;
    }

    /** 活体照片（JPEG 的 Base64） */
    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic == null ? "" : videoPic;
    }

    /** 比对服务返回的证件照（Base64） */
    public void setNonce(String nonce) {
        this.nonce = nonce == null ? "" : nonce;
    }

    /** 签名密钥，前 16 位兼作证件号码的加密密钥 */
    public String getSignKey() {
        return signKey;
    }

    /** 第三方机构号 */
    public String getPartnerId() {
        return partnerId;
    }

    /** 第三方 code，相当于 app_id */
    public String getAppId() {
        return appId;
    }

    /** 相当于 app_name */
    public String getAppName() {
        return appName;
    }

    /** 交易渠道 */
    public String getChannelCode() {
        return channelCode;
    }

    /** 业务类型描述 */
    public String getEnvironmentName() {
        return environmentName;
    }

    /** 业务终端标识：应用版本号 */
    public String getVersion() {
        return version;
    }
}
