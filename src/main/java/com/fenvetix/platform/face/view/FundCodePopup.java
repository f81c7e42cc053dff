/*
 * Shows a full-width choice popup with two option buttons and a cancel button. Both options share
 * the listener passed to the constructor, so that listener has to tell them apart by the clicked
 * view, while cancel only dismisses. A touch listener on the content closes the popup when a touch
 * ends above the inner pop_layout panel.
 */
package com.fenvetix.platform.face.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvetix.platform.R;

public class FundCodePopup extends PopupWindow {

	private View contentView;
	private TextView huanButton;
	private TextView huitianfuButton;
	private TextView cancelButton;

	public FundCodePopup(Activity context, View.OnClickListener mOnClickListener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		contentView = inflater.inflate(R.layout.layout_popup_fundcode_choice, null);

		huanButton = (TextView) contentView.findViewById(R.id.tv_fund_huan);
		huitianfuButton = (TextView) contentView.findViewById(R.id.tv_fund_huitianfu);
		cancelButton = (TextView) contentView.findViewById(R.id.tv_fund_cancel);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		huanButton.setOnClickListener(mOnClickListener);
		huitianfuButton.setOnClickListener(mOnClickListener);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compares the release position with the panel's top: with the top at 400 px, a
				// release at y=150 dismisses and one at y=500 does not.
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for every event, ACTION_DOWN included, keeps the later ACTION_UP
				// coming to this listener.
				return true;
			}
		});
	}
}
