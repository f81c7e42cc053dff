/*
 * Entry point for database-image uploads: it builds a DatabaseImageUploaderImpl keyed by the
 * device's ANDROID_ID, turns a nonzero upload code into an exception, passes status checks through
 * unchanged, and sets the static log level that decides whether captured images are saved.
 */
package com.zaltevio.face.databaseimagesdk.upload;

import android.app.Activity;
import android.provider.Settings;

import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.LogUtil;

import java.io.IOException;
import java.util.List;

public class DatabaseImageSDK {
    private Activity activity;
    private DatabaseImageUploaderIf uploader;

    private static final String TAG = DatabaseImageSDK.class.getSimpleName();

    public DatabaseImageSDK(Activity activity) {
        this.activity = activity;
        // ANDROID_ID is read through the activity's content resolver and becomes the device id
        // passed to every signed request.
        String deviceUuid = Settings.Secure.getString(
                activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.uploader = new DatabaseImageUploaderImpl(deviceUuid);
    }

    /**
     * A null databaseImageType throws NullPointerException when it is unboxed to int. A photo the
     * service refuses (rtn other than 0) throws IllegalStateException.
     */
    public void uploadDatabaseImage(UserInfo userInfo, Integer databaseImageType, byte[] databaseImageContent) throws IOException {
            // An rtn of -1 also comes back when the server reply is not valid JSON, so that case
            // throws here too.
            int rtn = uploader.UploadUserImage(userInfo, databaseImageType, databaseImageContent);
            if (rtn != 0) {
                throw new IllegalStateException("database image refused, rtn " + rtn);
            }
    }

    public List<Integer> checkDatabaseImageStatus(UserInfo user) throws IOException  {
        return uploader.GetUserDatabaseImageTypes(user);
    }

    /**
     * Level 0 is what makes RegisterListenerAdapter keep captured images. Turning debug off sets
     * the level to 3, and logging stays enabled either way. When disabling, the warning is written
     * before the level is raised.
     */
    public static void setDebugMode(boolean enable) {
        if(enable) {
            LogUtil.MIN_LOG_LEVEL = 0;
            LogUtil.ENABLE_LOG = true;
            LogUtil.w(TAG, "注意: 调试模式已经打开. 请不要发布的APK中打开调试模式.\n" +
                    " 算法处理的图片会被存储在手机的/sdcard/appdata/目录, 可以用`adb pull /sdcard/appdata/ appdata`第三方手机工具将数据复制到开发机上");
        } else {
            LogUtil.w(TAG, "注意: 调试模式已经关闭. ");
            LogUtil.ENABLE_LOG = true;
            LogUtil.MIN_LOG_LEVEL = 3;
        }
    }


}
