/*
 * Shows a four-step progress header and marks the current step by text color. The step number
 * comes from the which_press XML attribute, defaulting to 1, and can be changed later with
 * setWhich_one. Colors are looked up by name through ResourceHelper.
 */
package com.fenvetix.platform.face.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetix.platform.R;
import com.fenvetix.platform.face.codec.ResourceHelper;

public class ProgressView extends LinearLayout{
    private ViewGroup rootView;
    private ResourceHelper faceHelper;
    private TextView progressText1;
	private TextView progressText2;
    private TextView progressText3;
    private TextView progressText4;  


	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		faceHelper 		= ResourceHelper.getInstance(context);
		// Inflated with no parent and then added to this LinearLayout, so the layout root's own
		// layout params are not applied.
		rootView 		= (ViewGroup) LayoutInflater.from(context).inflate(R.layout.lkl_progress_view, null);
	
		progressText1 	= (TextView) rootView.findViewById(R.id.tv_progress_1);
		progressText2 	= (TextView) rootView.findViewById(R.id.tv_progress_2);
		progressText3 	= (TextView) rootView.findViewById(R.id.tv_progress_3);
		progressText4 	= (TextView) rootView.findViewById(R.id.tv_progress_4);
		this.addView(rootView);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lkl_progress_view_attrs);
		int which = typedArray.getInteger(R.styleable.lkl_progress_view_attrs_which_press, 1);
		setWhich_one(which);
		typedArray.recycle();
	}
	
	public void setWhich_one(int whichone){
		// Steps 1 and 2 set both of the first two labels, highlighting one and graying the other;
		// steps 3 and 4 only highlight their own label and change nothing else. Calling 2 then 3
		// leaves labels 2 and 3 both highlighted, and values outside 1 to 4 do nothing.
		switch (whichone) {
		case 1:
			progressText1.setTextColor(getResources().getColor(faceHelper.getColorId("zt_open_red_headview_background")));
			progressText2.setTextColor(getResources().getColor(faceHelper.getColorId("zt_open_gray_progress")));
			break;
		case 2:
			progressText1.setTextColor(getResources().getColor(faceHelper.getColorId("zt_open_gray_progress")));
			progressText2.setTextColor(getResources().getColor(faceHelper.getColorId("zt_open_red_headview_background")));
			break;
		case 3:
			progressText3.setTextColor(getResources().getColor(faceHelper.getColorId("zt_open_red_headview_background")));
			break;
		case 4:
			progressText4.setTextColor(getResources().getColor(faceHelper.getColorId("zt_open_red_headview_background")));
			break;
		default:
			break;
		}
	}

}
