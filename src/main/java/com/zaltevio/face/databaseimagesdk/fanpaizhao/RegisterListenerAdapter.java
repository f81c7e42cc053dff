/*
 * Turns a captured photo into a registration upload. The handler hears about the image first. A
 * missing face rectangle fails at once with code 1; otherwise a background thread uploads the
 * photo through DatabaseImageSDK. The outcome is posted to the given Handler, so the success or
 * failure callback and the debug copy of the image run on that handler's thread, not on the upload
 * thread.
 */
package com.zaltevio.face.databaseimagesdk.fanpaizhao;

import android.os.Handler;

import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.utilities.algorithms.DetectedRect;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.FileUtil;
import com.zaltevio.face.utilities.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterListenerAdapter implements OnDatabaseImageCapturedEventListener {
        private static final String TAG = "RegisterListenerAdapter";

        private DatabaseImageSDK sdk;
        private UserInfo userInfo;
        private Integer databaseImageType;
        private UserImageRegistrationHandlerIf registrationHandler;
        private Handler handler;

        public RegisterListenerAdapter(DatabaseImageSDK sdk,
                                       UserInfo userInfo,
                                       Integer databaseImageType,
                                       UserImageRegistrationHandlerIf registrationHandler,
                                       Handler handler) {
            this.sdk = sdk;
            this.userInfo = userInfo;
            this.databaseImageType = databaseImageType;
            this.registrationHandler = registrationHandler;
            this.handler = handler;
        }

        @Override
        public void OnDatabaseImageCaptured(byte[] imageData, DetectedRect faceRec) {
            // Called before any check, so it fires even for photos that later fail.
            this.registrationHandler.onImageTaken(imageData);

            // No face means no upload; the image is still saved, flagged noface and reject.
            if(faceRec == null) {
                this.registrationHandler.onImageUploadFail(1, "检测不到人脸");
                saveDatabaeImage(imageData, false, false);
                return ;
            }

            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // Codes passed to onImageUploadFail are 1 for a refused photo or a missing
                    // face and 2 for a network error; 0 goes to onImageUploadSuccess instead.
                    int result = 2;
                    String message = "";
                    try {
                        sdk.uploadDatabaseImage(userInfo, databaseImageType, imageData);
                        // Reached only when the service took the photo; a refused photo throws.
                        result = 0;
                    } catch (IOException e) {
                        LogUtil.e(TAG, "upload user image", e);
                        message = "网络异常";
                        result = 2;
                    } catch (RuntimeException e) {
                        // Catches the IllegalStateException that uploadDatabaseImage throws for a
                        // refused photo, and also the NullPointerException from a null
                        // databaseImageType, so both report code 1.
                        LogUtil.e(TAG, "uplaod user image", e);
                        message = "照片质量不合格";
                        result = 1;
                    }
                    // result and message are reassigned above, so the posted Runnable cannot
                    // capture them directly.
                    final int finalResult = result;
                    final String finalMessage = message;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finalResult == 0) {
                                registrationHandler.onImageUploadSuccess();
                                saveDatabaeImage(imageData, true, true);
                            } else {
                              registrationHandler.onImageUploadFail(finalResult, finalMessage);
                                saveDatabaeImage(imageData, true, false);
                            }
                        }
                    });
                }
            })).start();
        }

        /**
         * The name is accessId_userId, then detected or noface, then uploaded or reject, then the
         * time as yyyyMMddHHmmss. Two saves with the same ids and flags within one second
         * overwrite each other.
         */
        public void saveDatabaeImage(byte[] imageData, boolean faceDetected, boolean uploaded) {
            // captured images are kept under /sdcard/appdata/ only in debug mode
            if (LogUtil.MIN_LOG_LEVEL > 0) {
                return;
            }
            try {
                SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMddHHmmss");
                File f = new File(String.format(FileUtil.EXTERNAL_STORAGE_DIRECTORY.getAbsolutePath() + "/appdata/fanpai/%s_%s_%s_%s_%s.jpg",
                        this.userInfo.getAccessInfo().getAccessId(),
                        this.userInfo.getUserId(),
                        faceDetected ? "detected" : "noface",
                        uploaded ? "uploaded" : "reject",
                        dateFmt.format(new Date())));
                // The result of mkdirs is ignored; if the folder cannot be made, the
                // FileOutputStream constructor throws FileNotFoundException, which is logged
                // below.
                f.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    fos.write(imageData);
                } finally {
                    // Closing in finally releases the file even when the write fails.
                    fos.close();
                }
            }  catch (FileNotFoundException e) {
                LogUtil.e(TAG, "无法保存翻拍的证件照", e);
            } catch (IOException e) {
                LogUtil.e(TAG, "无法保存翻拍的证件照", e);
            }
        }
    }
