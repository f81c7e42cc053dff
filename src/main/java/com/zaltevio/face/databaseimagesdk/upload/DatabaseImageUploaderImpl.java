/*
 * Talks to the user-image service through signed JSON POSTs: one request uploads a Base64 image
 * with its type, the other lists the image types stored for a user. Both send user_id and
 * access_id from the UserInfo plus the device id from the constructor, read an rtn code from the
 * reply and log nonzero codes. Network failures surface as IOException, while bad JSON is logged
 * and absorbed.
 */
package com.zaltevio.face.databaseimagesdk.upload;

import android.util.Base64;
import android.util.Log;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.LogUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseImageUploaderImpl implements DatabaseImageUploaderIf {
    private String deviceId;
    private static String logTag = DatabaseImageUploaderImpl.class.getSimpleName();

    public DatabaseImageUploaderImpl(String deviceUuid) {
        this.deviceId = deviceUuid;
    }

    @Override
    public int UploadUserImage(UserInfo userInfo, int databaseImageType, byte[] image) throws IOException {

        String userId = userInfo.getUserId();

        // NO_WRAP keeps the Base64 text on one line, with no newline characters inside the JSON
        // string.
        String imageString = Base64.encodeToString(image, Base64.NO_WRAP);

        JSONObject jsonObj = new JSONObject();
        int ret = -1;
        try {
            jsonObj.put("user_id", userId);
            jsonObj.put("access_id",
                    userInfo.getAccessInfo().getAccessId());
            jsonObj.put("database_image_content", imageString);
            jsonObj.put("database_image_type", databaseImageType);

            // An IOException from the request or the URL propagates to the caller; only
            // JSONException is caught in this method.
            JSONObject response = RequestWithSignatureHelper.requestWithSignature(
                    new URL(ServiceURLs.getUserImageUploadServiceUrl()),
                    "POST", userInfo.getAccessInfo(), this.deviceId,
                    jsonObj, 2000, 15000);

            // A missing or non-integer rtn throws JSONException, and the method then returns -1.
            ret = response.getInt("rtn");

            if(ret != 0){
                Log.w(logTag, "UploadUserImage request error " + response.toString());
            } else {
                ret = 0;
            }
        } catch (JSONException e) {
            LogUtil.e(logTag,"[END] UploadUserImage invalid server response", e);
            ret = -1;
        }

        // 0 means accepted; any other value, including -1 for an unreadable reply, is treated by
        // DatabaseImageSDK as a refusal.
        return ret;
    }

    @Override
    public List<Integer> GetUserDatabaseImageTypes(UserInfo userInfo) throws IOException { //获取用户有哪些图片
        String userId = userInfo.getUserId();

        JSONObject jsObj = new JSONObject();
        // Returned empty on every failure except an IOException, which propagates.
        List<Integer> imageStatusList = new ArrayList<Integer>();
        try {
            jsObj.put("user_id", userId);
            jsObj.put("access_id",
                    userInfo.getAccessInfo().getAccessId());
        } catch (Exception e) {
            // Any exception while building the request returns the empty list without contacting
            // the server.
            LogUtil.e(logTag, "json error ", e);
            return imageStatusList;
        }

        try {

            JSONObject response = RequestWithSignatureHelper.requestWithSignature(
                    new URL(ServiceURLs.getUserImageUploadCheckServiceURL()),
                    "POST", userInfo.getAccessInfo(), this.deviceId,
                    jsObj, 2000, 15000);

            int retCode = response.getInt("rtn");

            if(retCode != 0){
                Log.w(logTag, "GetUserDatabaseImageTypes request error " + response.toString());
            } else {
                // For example, entries with database_image_type 1 and 3 yield [1, 3]; duplicates
                // are kept in their original order.
                JSONArray jsonArray =
                        response.getJSONArray("database_image_list");
                for(int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject statusJs = jsonArray.getJSONObject(i);
                    int databaseImageType =
                            statusJs.getInt("database_image_type");
                    imageStatusList.add(databaseImageType);
                }
            }


        } catch (JSONException e) {
            // A bad entry stops the loop but keeps the types already added, so the returned list
            // may be partial.
            Log.e(logTag, "JSONException: ", e);
        }

        return imageStatusList;
    }

}
