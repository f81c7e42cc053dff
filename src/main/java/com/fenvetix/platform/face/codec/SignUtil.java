/*
 * Builds a request signature: parameters are sorted by key, written as key then value with no
 * separators, the appKey is appended, and the whole string is hashed with Sha512Util.
 */
package com.fenvetix.platform.face.codec;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * @param params
     * @return 参数按key排序拼接并追加appKey后的SHA-512十六进制签名,params为null时返回null
     */
    @SuppressWarnings("rawtypes")
    public static String sign(Map<String, String> params, String appKey) {

        String signResult = null;
        //1.获取参数拼接的字符串,添加key
        StringBuffer signStr = SignUtil.buildSortedParams(params);
        if (signStr!=null) {
            // For params {b=2, a=1} and appKey K the hashed text is a1b2K; an empty map hashes
            // just the appKey.
            signStr.append(appKey);
            try {
                signResult = Sha512Util.sha512Hex(signStr.toString());
            } catch (Exception e) {
                throw new RuntimeException("sign error !");
            }
            return signResult;
        }
        return signResult;
    }

    /**
     * 用于用参数字符串拼接获取签名
     *
     * @param params 字典
     * @return 字符串数据
     */
    private static StringBuffer buildSortedParams(Map<String, String> params) {
        StringBuffer sbParams = new StringBuffer();
        StringBuffer sb = sbParams;

        if(params == null) {
            sb = null;
        } else {
            // The TreeMap gives ascending String key order; a null value is appended by
            // StringBuffer as the text null.
            TreeMap sortedParams = new TreeMap();
            sortedParams.putAll(params);
            Iterator it = sortedParams.keySet().iterator();

            while(it.hasNext()) {
                String key = (String)it.next();
                sbParams.append(key).append(params.get(key));
            }
        }
        return sb;
    }

}
