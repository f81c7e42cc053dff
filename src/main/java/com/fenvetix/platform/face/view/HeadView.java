/*
 * A title bar that inflates the lkl_headview layout into itself, wires its back button to finish
 * the hosting Activity, and sets the title and back-button visibility from XML attributes.
 * setMidText lets code replace the title later.
 */
package com.fenvetix.platform.face.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetix.platform.R;
import com.fenvetix.platform.face.codec.ResourceHelper;

public class HeadView extends LinearLayout{
	
    private ViewGroup rootView;
    private ImageView backButton;
    private TextView titleView;
    private ResourceHelper faceHelper;
    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        faceHelper = ResourceHelper.getInstance(context);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.lkl_headview, null);
        
        backButton 	= (ImageView) rootView.findViewById(R.id.iv_back);
        titleView 	= (TextView)  rootView.findViewById(R.id.tv_headerView);
        
        // The constructor's context must be an Activity; any other context makes this click fail
        // with a ClassCastException.
        backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
			}
		});
        
        this.addView(rootView);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lkl_headview_attrs);
		titleView.getText().toString().equals("人脸识别");
		
		if(typedArray.hasValue(R.styleable.lkl_headview_attrs_midtext)){
			titleView.setText(typedArray.getText(R.styleable.lkl_headview_attrs_midtext));
		    String titleTemp = titleView.getText().toString();
		    // A title of exactly "认证完成" hides the back button even when isShowBack is not set.
		    if(titleTemp.equals("认证完成")){
		    	backButton.setVisibility(View.GONE);
		    }
		}
		if(typedArray.hasValue(R.styleable.lkl_headview_attrs_isShowBack)){
		     // Only the literal text "false" hides the button here; any other value, or no
		     // attribute, leaves it as it is.
		     if("false".equals(typedArray.getText(R.styleable.lkl_headview_attrs_isShowBack))){
		    	 backButton.setVisibility(View.GONE);
		     }
		}
        typedArray.recycle();
    }
	
	public void setMidText(String s){
		// Null or empty text keeps the current title.
		if(!TextUtils.isEmpty(s)){
			titleView.setText(s);
		}
	}

}
