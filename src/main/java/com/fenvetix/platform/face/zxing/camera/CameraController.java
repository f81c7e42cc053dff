/*
 * Keeps one shared Camera for the whole app. openCamera opens a camera by id and calls an optional
 * listener. startPreview sets picture size, preview size, display rotation and focus on its first
 * call, then shows the preview on a surface. closeCamera stops and releases the camera. The camera
 * handle, the cached parameters and isPreviewing all live in the one instance from getInstance.
 * openCamera must run before startPreview, because startPreview does nothing while mCamera is
 * null, and it must run again after closeCamera before a new preview.
 */
package com.fenvetix.platform.face.zxing.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.fenvetix.platform.face.codec.CameraSizeSelector;
import com.fenvetix.platform.face.zxing.util.CameraSizeHelper;

import java.io.IOException;
import java.util.List;

public class CameraController {
	/**
	 * Created lazily; because getInstance is synchronized, two threads cannot each create an
	 * instance.
	 */
	private static CameraController sInstance;
	/**
	 * Cached camera settings, refreshed after setParameters and on each getCameraParameters call,
	 * so between those calls they may differ from the device.
	 */
	private Camera.Parameters cameraParameters;
	
    public Camera mCamera;
    /**
     * Set once the first configure-and-start attempt ends, whether or not it threw, and cleared
     * only by closeCamera; it decides which branch startPreview takes.
     */
    public boolean isPreviewing = false;
    
    private Activity activity;
    private int action;
    
    private CameraController() {
    	
    }
    
    public synchronized static CameraController getInstance() {
        if (sInstance == null) {
            sInstance = new CameraController();
        }
        return sInstance;
    }

    public interface CameraOpenListener {
    	void onCameraOpened();
    }
    
    /**
     * 开启相机
     * 
     * @param listener
     */
	public void openCamera(CameraOpenListener listener, int cameraID) {
		// If Camera.open throws, the assignment does not happen, mCamera keeps its old value and
		// the listener is not called.
		mCamera = Camera.open(cameraID);
		// The listener is optional; a null listener is skipped.
		if(listener != null) {
	        listener.onCameraOpened();
		}
    }

    /**
     * 开启预览
     * 
     * @param mSurfaceHolder
     */
    public void startPreview(SurfaceHolder mSurfaceHolder, float aspectRatio) {
        // While a preview is running, this stops it and starts it again on the given surface
        // without configuring. To configure again, call closeCamera and openCamera first.
        if (isPreviewing) {
            mCamera.stopPreview();
            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (mCamera != null) {

        	// The settings are read from the device and edited locally, and nothing reaches the
        	// camera until setParameters writes them back.
        	cameraParameters = mCamera.getParameters();
        	
        	List<int[]> l=cameraParameters.getSupportedPreviewFpsRange();
            for(int i=0;i<l.size();i++)
            {
            	int[] value=l.get(i);
            	for(int j=0;j<value.length;j++)
            	{
            	}
            }
            
            cameraParameters.setPictureFormat(ImageFormat.JPEG);
            CameraSizeHelper.getInstance().printSupportPictureSize(cameraParameters);
            CameraSizeHelper.getInstance().printSupportPreviewSize(cameraParameters);

            //图片的输出尺寸可以和预览不一致
            Camera.Size pictureSize = CameraSizeSelector.getInstance().choosePictureSize(cameraParameters.getSupportedPictureSizes(), 600);

            // Picture size and preview size are chosen independently, each with the argument 600,
            // so their aspect ratios can differ.
            cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
            Camera.Size preSize = CameraSizeSelector.getInstance().choosePreviewSize(cameraParameters.getSupportedPreviewSizes(), 600);
            cameraParameters.setPreviewSize(preSize.width, preSize.height);

            // This rotates only the on-screen preview by 90 degrees; captured picture data is not
            // rotated.
            mCamera.setDisplayOrientation(90);
            
            // This call sets continuous-picture focus when the camera supports it; the check below
            // then replaces it with continuous-video when that is supported, so continuous-picture
            // remains only when continuous-video is missing.
            CameraSizeHelper.getInstance().printSupportFocusMode(cameraParameters);

            // 设置聚焦模式
            List<String> focusModes = cameraParameters.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            // Camera.setParameters throws a RuntimeException if the driver rejects any value.
            mCamera.setParameters(cameraParameters); //设置相机参数

            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
            isPreviewing = true;

            // Read again so the cache holds what the driver applied, which may differ from what
            // was requested.
            cameraParameters = mCamera.getParameters();
        }
    }

    public void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping so no frame reaches it during release; after
            // release the Camera object cannot be used, so the field is set to null.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
            mCamera.release();
            mCamera = null;
        }
    }
    
    public Camera.Parameters getCameraParameters() {
    	// Returns null when no camera is open; otherwise it reads the live settings and refreshes
    	// the cached copy at the same time.
    	return (mCamera == null) ? null : (cameraParameters = mCamera.getParameters());
    }
    
    public Camera getCamera() {
    	return mCamera;
    }
    
}
