/*
 * Keeps the SurfaceTexture handed over once the view's surface becomes available, exposes it to
 * callers, and releases the shared CameraManager2 instance when that surface is destroyed.
 */
package com.fenvetix.platform.face.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.fenvetix.platform.face.codec.CameraManager2;

public class CameraTextureView extends TextureView implements TextureView.SurfaceTextureListener {
	SurfaceTexture surfaceTexture;
	Context mContext;

	public CameraTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setSurfaceTextureListener(this);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
		this.surfaceTexture = arg0;
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
		CameraManager2.getInstance().release();
		// Returning true tells TextureView to release the texture itself after this callback, so
		// nothing may draw to it afterwards.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
	}

	/**
	 * Null until onSurfaceTextureAvailable has run.
	 */
	public SurfaceTexture currentSurfaceTexture(){
		return this.surfaceTexture;
	}

}
