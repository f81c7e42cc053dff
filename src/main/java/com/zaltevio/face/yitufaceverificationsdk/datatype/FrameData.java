package com.zaltevio.face.yitufaceverificationsdk.datatype;

import android.graphics.ImageFormat;

import com.zaltevio.face.nativecode.facial_action.FrameCropper;

/**
 * One preview frame on its way from the camera to the action verifier. frameId numbers the
 * frames as the camera delivered them; index numbers them as the buffer handed them out.
 */
public class FrameData {
    /** The camera module delivers its preview frames JPEG-encoded. */
    public static int FRAME_FORMAT = ImageFormat.JPEG;
    /** Built once the preview size is known. */
    public static FrameCropper cropper;

    public byte[] data;
    public int index;
    public int sequence;
    public int frameId;
    public int rotation;
    public long timestampMillis;
}
