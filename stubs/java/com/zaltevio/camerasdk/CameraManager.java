/*
 * Stand-in for the face SDK's camera module (com.zaltevio.camerasdk), a device: the types its
 * preview callback uses. See PhotoModule for where the frames come from.
 */
package com.zaltevio.camerasdk;

import android.hardware.Camera;

public class CameraManager {
    /** Receives each preview frame on the handler given to PhotoModule.setPreviewDataCallback. */
    public interface CameraPreviewDataCallback {
        void onPreviewFrame(byte[] data, CameraProxy camera, int time);
    }

    /** The open camera, as the callback sees it. */
    public static class CameraProxy {
        private final Camera camera;

        CameraProxy(Camera camera) {
            this.camera = camera;
        }

        public Camera.Parameters getParameters() {
            return camera.getParameters();
        }
    }
}
