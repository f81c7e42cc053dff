/*
 * Builds signed form requests for a face-verification backend and posts them with HttpsClient. The
 * two build methods differ only in funcNo. Each one encrypts the ID number with CipherUtil under
 * the first 16 characters of the sign key, URL-encodes and then Base64-encodes that ciphertext for
 * certseq, and signs a concatenation of fields with SHA-512. encryptParams posts a result query
 * for a sysSeqNb up to eight times, two seconds apart. It stops early on a null or unparsable
 * response, a nonzero error_no or either of two status codes. getInstance hands out one shared
 * instance.
 */
package com.fenvetix.platform.face.net;

import android.annotation.SuppressLint;

import com.fenvetix.platform.face.codec.Base64Coder;
import com.fenvetix.platform.face.codec.CipherUtil;
import com.fenvetix.platform.face.codec.Logger;
import com.fenvetix.platform.face.codec.Sha512Util;
import com.fenvetix.platform.face.config.FaceConfig;
import com.fenvetix.platform.face.config.FaceConstants;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceApiClient implements RequestEncoder {

    private static volatile FaceApiClient _INSTANCE;


    /**
     * Every call takes the class lock, so racing threads still create only one instance.
     */
    public static FaceApiClient getInstance(){
        synchronized (FaceApiClient.class) {
            if(_INSTANCE == null){
                _INSTANCE = new FaceApiClient();
            }
            return _INSTANCE;
        }
    }

    /**
     * 人脸识别验证
     *
     * @param faceConfig 传入参数
     * @return 后台返回的数据
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public String buildPrimaryPayload(FaceConfig faceConfig) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actionpic", ""); //动作照片为空
        long startTime = System.currentTimeMillis();
        // SimpleDateFormat is not thread-safe, so each call makes its own. The string it produces
        // goes into both the signature and the timestamp field, so the two match.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = simple.format(new Date(startTime));
        try {
            // A sign key shorter than 16 characters makes substring throw. The catch below
            // swallows it, leaving certseq, sign and videopic unset.
            String certSeq = CipherUtil.encrypt(faceConfig.getIdNumber(), faceConfig.getSignKey().substring(0, 16));
            //第2遍加密，获得证件序列号密文
            String certSeq2 = URLEncoder.encode(certSeq, "utf-8");
            // Base64 is applied to the URL-encoded ciphertext, while the signature below uses the
            // raw ciphertext certSeq.
            String certSeq3 = new String(Base64Coder.encode(certSeq2.getBytes("utf-8")), "utf-8");
            Logger.debug("身份证号加密第一遍的数据--->", certSeq);
            Logger.debug("身份证号加密第2遍的数据--->",certSeq3);
            params.put("certseq", certSeq3);

            // Each field name is followed directly by its value, in alphabetical order of name,
            // with the sign key appended at the end. Fields outside this list, such as usernm,
            // videopic or funcNo, are sent but not signed.
            String para = "biztyp" + faceConfig.getChannelCode()
                    + "biztypdesc" + faceConfig.getEnvironmentName()
                    + "certseq" + certSeq
                    + "placeid" + faceConfig.getAppName()
                    + "ptyacct" + faceConfig.getPartnerId()
                    + "ptycd" + faceConfig.getAppId()
                    + "sourcechnl" + faceConfig.getVersion()
                    + "timestamp" + timestamp + faceConfig.getSignKey();
            String sign = Sha512Util.sha512Hex(para);
            // The digest of para is sent as sign.
            params.put("sign", sign);
            params.put("videopic", faceConfig.getVideoPic());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after the try block fails, so a request can go out without certseq, sign or
        // videopic.
        params.put("usernm", faceConfig.getPhone()); //认证手机号

        params.put("cerkey", "");

        params.put("timestamp", timestamp);

        params.put("function", "request");

        // funcNo is the only field that differs from buildSecondaryPayload; both post to the same
        // backupUrl.
        params.put("funcNo", "2000208");

        params.put("ptyacct", faceConfig.getPartnerId()); //第三方机构号

        params.put("biztyp", faceConfig.getChannelCode()); //交易渠道

        params.put("ptycd", faceConfig.getAppId()); //第三方code，相当于app_id

        params.put("placeid", faceConfig.getAppName()); //第三方，相当于app_name

        params.put("sourcechnl", faceConfig.getVersion()); //业务终端标识,如第三方的版本号，手机型号

        params.put("biztypdesc", faceConfig.getEnvironmentName());
        // Returns whatever HttpsClient.postRequest returns for the backup endpoint.
        return HttpsClient.postRequest(FaceConstants.FaceEnvironment.backupUrl, params);
    }


    /**
     * Builds the same fields, signature and certseq as buildPrimaryPayload, with its own funcNo.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public String buildSecondaryPayload(FaceConfig faceConfig) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actionpic", ""); //动作照片为空

        long startTime = System.currentTimeMillis();
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = simple.format(new Date(startTime));
        try {
            String certSeq = CipherUtil.encrypt(faceConfig.getIdNumber(), faceConfig.getSignKey().substring(0, 16)); //第2遍加密，获得证件序列号密文
            String certSeq2 = URLEncoder.encode(certSeq, "utf-8");
            String certSeq3 = new String(Base64Coder.encode(certSeq2.getBytes("utf-8")), "utf-8");
            Logger.debug("身份证号加密第一遍的数据--->", certSeq);
            Logger.debug("身份证号加密第2遍的数据--->",certSeq3);
            params.put("certseq", certSeq3);
            String para = "biztyp" + faceConfig.getChannelCode()
                    + "biztypdesc" + faceConfig.getEnvironmentName()
                    + "certseq" + certSeq
                    + "placeid" + faceConfig.getAppName()
                    + "ptyacct" + faceConfig.getPartnerId()
                    + "ptycd" + faceConfig.getAppId()
                    + "sourcechnl" + faceConfig.getVersion()
                    + "timestamp" + timestamp + faceConfig.getSignKey();
            String sign = Sha512Util.sha512Hex(para);
            params.put("sign", sign);

            params.put("videopic", faceConfig.getVideoPic());

        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("usernm", faceConfig.getPhone());

        params.put("cerkey", "");

        params.put("timestamp", timestamp);

        params.put("function", "request");

        // The only value that differs from buildPrimaryPayload.
        params.put("funcNo", "2000101");

        params.put("ptyacct", faceConfig.getPartnerId());

        params.put("biztyp", faceConfig.getChannelCode());

        //第三方code，相当于app_id
        params.put("ptycd", faceConfig.getAppId());

        params.put("placeid",  faceConfig.getAppName());

        //业务终端标识,如第三方的版本号，手机型号
        params.put("sourcechnl", faceConfig.getVersion());

        params.put("biztypdesc", faceConfig.getEnvironmentName());
        return HttpsClient.postRequest(FaceConstants.FaceEnvironment.backupUrl, params);
    }

    /**
     * 轮询请求，获取比对结果
     *
     * @param sysSeqNb  系统流水号
     * @param accountNo 第三方机构号
     * @param signKey   加密因子
     * @return 最后一次查询返回的数据
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public String encryptParams(String sysSeqNb, String accountNo, String signKey) {
        // Holds the latest response, which is the value returned.
        String result = "";
        HashMap<String, String> faceScoreParams = new HashMap<String, String>();
        faceScoreParams.put("sysseqnb", sysSeqNb);
        faceScoreParams.put("ptyacct", accountNo);
        faceScoreParams.put("funcNo", "2000102");
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = simple.format(new Date());

        // Only ptyacct, sysseqnb and timestamp are signed, in alphabetical order, with signKey
        // appended; funcNo is sent but not signed.
        String para = "ptyacct" + accountNo
                + "sysseqnb" + sysSeqNb
                + "timestamp" + timestamp + signKey;

        String sign = Sha512Util.sha512Hex(para);
        faceScoreParams.put("sign", sign);
        // The same timestamp and sign are reused on every retry.
        faceScoreParams.put("timestamp", timestamp);
        // At most 8 attempts, each followed by a 2-second sleep unless polling stops, so the
        // calling thread can block for 16 seconds plus request time.
        for (int i = 0; i < 8; i++) {
            result = HttpsClient.postRequest(FaceConstants.FaceEnvironment.primaryUrl, faceScoreParams);
            Logger.debug("获取颜值后台路径--->", FaceConstants.FaceEnvironment.primaryUrl);
            Logger.debug("获取颜值后台第" + (i + 1) + "次返回的数据--->",result);
            // A null response ends polling and is returned as an empty string.
            if (result == null) {
                result = "";
                break;
            }
            JSONObject faceCompareObject;
            try {
                faceCompareObject = new JSONObject(result);
                if (faceCompareObject != null) {
                    // getString throws JSONException if error_no is missing, which ends polling
                    // with the raw response returned.
                    String error_no = faceCompareObject.getString("error_no"); //0:调用成功；其他：调用失败
                    if (error_no.equals("0")) {
                        JSONArray resultsArray = faceCompareObject.getJSONArray("results");
                        if (resultsArray.length() > 0) {
                            JSONObject sonResult = resultsArray.getJSONObject(0);
                            String status = sonResult.getString("status");
                            // Status "00" or "03" ends polling. Any other status, or an empty
                            // results array, leads to a wait and another request.
                            if ("00".equals(status)) {
                                break;
                            } else if ("03".equals(status)) {
                                break;
                            }
                        }
                    } else {
                        // A nonzero error_no is returned at once, without retrying.
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so callers can see it, then stops polling.
                Thread.currentThread().interrupt();
                break;
            }
        }
        Logger.debug("查询结果",
                 result);
        // If all eight attempts end without stopping, this is the eighth response.
        return result;

    }
}
