package com.zaltevio.face.databaseimagesdk.fanpaizhao;

import com.zaltevio.face.utilities.algorithms.DetectedRect;

/**
 * Told when an ID photo has been captured (JPEG), with the face found in it or null.
 */
public interface OnDatabaseImageCapturedEventListener {
    void OnDatabaseImageCaptured(byte[] imageData, DetectedRect faceRect);
}
