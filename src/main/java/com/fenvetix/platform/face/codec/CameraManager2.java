/*
 * Wraps the legacy Camera API in one shared object. Callers open the camera, which calls the
 * listener at once, then pass a SurfaceTexture to startPreview; that binds the texture and runs
 * configureCamera, which sets picture size, preview size, orientation and focus mode and then
 * starts the preview. The previewing flag is shared by every method and by the picture callback,
 * and takePicture acts only while it is true. release stops and drops the camera, so later calls
 * skip their null checks until open runs again.
 */
package com.fenvetix.platform.face.codec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;

import com.fenvetix.platform.face.zxing.util.CameraSizeHelper;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理类
 *
 */
public class CameraManager2 {
    private static CameraManager2 instance;
    private Camera mCamera;


    private Camera.Parameters parameters;
    /**
     * Set to true only where startPreview is called on the camera, and back to false wherever the
     * preview is stopped.
     */
    private boolean previewing = false;

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {

        }
    };

    Camera.PictureCallback rawPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };

    /**
     * The preview stops when a picture is taken, so this callback starts it again and sets
     * previewing back to true whether or not data arrived.
     */
    Camera.PictureCallback jpegPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap b = null;
            if (null != data) {
                b = BitmapFactory.decodeByteArray(data, 0, data.length);
                mCamera.stopPreview();
                previewing = false;
            }
            //after the picture has been loaded, the preview start again.
            mCamera.startPreview();
            previewing = true;

        }
    };

    private CameraManager2() {

    }

    public static synchronized CameraManager2 getInstance() {
        if (instance == null) {
            instance = new CameraManager2();
        }
        return instance;
    }

    /**
     * 打开相机
     */
    public void open(final OnCameraOpenedListener onCameraOpenedListener) {
        // Camera.open() with no id opens the first back-facing camera and gives null if there is
        // none; the listener runs right after, on the same thread.
        mCamera = Camera.open();
        onCameraOpenedListener.onCameraOpened();
    }

    public void startPreview(SurfaceTexture surface, float aspectRatio) {

        if (previewing) {
            mCamera.stopPreview();
            previewing = false;
        } else {
            // When not previewing and a camera is open, the texture is bound first because
            // configureCamera ends by starting the preview onto it; a failed bind is only printed
            // and configuration still runs.
            if (mCamera != null) {
                try {
                    mCamera.setPreviewTexture(surface);
                } catch (IOException t) {
                    t.printStackTrace();
                }

                configureCamera(aspectRatio);

            }
        }
    }


    /**
     * 释放相机
     */
    public void release() {
        if (mCamera != null) {
            // The preview callback is cleared before stopping and releasing, and nulling mCamera
            // makes takePicture and configureCamera skip their work afterwards.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            previewing = false;
            mCamera.release();
            mCamera = null;
        }
    }

    public void takePicture() {
        // The JPEG result goes to jpegPictureCallback; no shutter or raw callback is passed.
        if (previewing && mCamera != null) {
            mCamera.takePicture(null, null, jpegPictureCallback);
        }
    }

    /**
     * 配置相机参数
     *
     * @param aspectRatio
     */
    private void configureCamera(float aspectRatio) {
        if (mCamera != null) {
            parameters = mCamera.getParameters();

            parameters.setPictureFormat(ImageFormat.JPEG);
            // Picture and preview sizes are both chosen from the supported lists through
            // CameraSizeSelector with the same target width of 1000.
            int targetWidth = 1000;
            Camera.Size pictureSize = CameraSizeSelector.getInstance().getBestSize(parameters.getSupportedPictureSizes(), targetWidth);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            Camera.Size size = CameraSizeSelector.getInstance().getBestSize(parameters.getSupportedPreviewSizes(), targetWidth);
            parameters.setPreviewSize(size.width, size.height);

            mCamera.setDisplayOrientation(0);

            CameraSizeHelper.getInstance().printSupportFocusMode(parameters);
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only when the device lists it; otherwise the focus
            // mode read from getParameters is kept.
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))// 连续对焦
            {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // Parameters are applied before startPreview so the chosen preview size is in effect
            // for the preview that follows.
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            previewing = true;
        }
    }

    /**
     * 根据屏幕旋转获取相机显示方向
     *
     * @param activity
     * @return
     */
    public static int getDisplayRotation(Activity activity) {
        int orientation = 0;


        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        // Gives (90 minus the screen angle) modulo 360: ROTATION_0 gives 90, ROTATION_90 gives 0,
        // ROTATION_180 gives 270, ROTATION_270 gives 180, and an unknown value keeps 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = 90;
                break;
            case Surface.ROTATION_90:
                orientation = 0;
                break;
            case Surface.ROTATION_180:
                orientation = 270;
                break;
            case Surface.ROTATION_270:
                orientation = 180;
                break;

            default:
                break;
        }
        return orientation;
    }

    public interface OnCameraOpenedListener {
        void onCameraOpened();
    }

}
