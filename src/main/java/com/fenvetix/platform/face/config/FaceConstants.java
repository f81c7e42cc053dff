package com.fenvetix.platform.face.config;

/**
 * 人脸比对服务的地址。两者都来自设置 face_service_url（FaceConfig.load 写入）：
 * 申请流水号发往 backupUrl，轮询比对结果发往 primaryUrl。
 */
public class FaceConstants {
    public static class FaceEnvironment {
        public static String primaryUrl = "";
        public static String backupUrl = "";
    }
}
