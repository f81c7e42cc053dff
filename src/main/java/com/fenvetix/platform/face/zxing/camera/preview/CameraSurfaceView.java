/*
 * A SurfaceView that shows the preview of the camera held by CameraController. When the surface is
 * created, it binds the shared camera to this holder. On each size change it asks the controller
 * to configure or restart the preview. openCamera must have run before the surface is created,
 * because surfaceCreated uses the camera directly.
 */
package com.fenvetix.platform.face.zxing.camera.preview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenvetix.platform.face.codec.Logger;
import com.fenvetix.platform.face.zxing.camera.CameraController;

import java.io.IOException;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

	/**画布操作*/
	SurfaceHolder surfaceHolder;
	CameraController cameraManager;
	Camera mCamera;
	
	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		surfaceHolder = getHolder();
		
		// A transparent format with push buffers, the surface type that camera preview writes
		// into.
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // translucent半透明 transparent透明
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.debug("CameraSurfaceView--->", "surfaceCreated...");
		// Fetched from the singleton each time, so it picks up a camera that was reopened after
		// closeCamera.
		mCamera = CameraController.getInstance().getCamera();
		try {
			mCamera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.debug("CameraSurfaceView--->", "surfaceChanged...");
		// This runs on every size or format change. When a preview is already running,
		// startPreview restarts it on this holder.
		CameraController.getInstance().startPreview(surfaceHolder, 1.333F);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Nothing is stopped here; the camera keeps its state until someone calls closeCamera.
		Logger.debug("CameraSurfaceView--->", "surfaceDestroyed...");
	}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

}
