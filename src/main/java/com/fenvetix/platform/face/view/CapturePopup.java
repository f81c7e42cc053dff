/*
 * Builds a full-width popup from the show_pop_layout resource with two image choices, leaving
 * their click handling to the caller. The constructor inflates the layout before installing it as
 * content, so the listener setters can be called right after construction.
 */
package com.fenvetix.platform.face.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvetix.platform.R;

@SuppressLint("ViewConstructor")
public class CapturePopup extends PopupWindow {
	private View view;
	private TextView hintView;
	private int mode;
	private ImageView idCardPicView;
	private ImageView nativePicView;
	private String tempFileName = "temp_ocr";
	private Activity activity;
	private int captureType;

	public CapturePopup(Activity context, int captureType) {
		super(context);
		this.activity = context;
		this.captureType = captureType;
		// Must come before setContentView, since view stays null until the layout is inflated.
		initView();
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Semi-transparent black backdrop behind the content.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		setBackgroundDrawable(dw);
		setOutsideTouchable(false);
	}

	/**
	 * Each setter replaces any listener set earlier on its image.
	 */
	public void setNativePicClickListener(View.OnClickListener onClickListener) {
		nativePicView.setOnClickListener(onClickListener);
	}

	public void setIdCardPicClickListener(View.OnClickListener onClickListener) {
		idCardPicView.setOnClickListener(onClickListener);
	}

	private void release() {

	}

	

	private void initView() {
		// Inflating with no parent means the root's own layout params are not applied; the popup's
		// width and height come from the constructor instead.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.show_pop_layout, null);
		idCardPicView = (ImageView) view.findViewById(R.id.iv_capture_idCardPicUpload_new);
		nativePicView = (ImageView) view.findViewById(R.id.iv_native_PicUpload_new);
	}

	
}
