/*
 * Makes a ListView measure as tall as all its rows together, by replacing only the height limit
 * given to measurement.
 */
package com.fenvetix.koalaui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 适用于嵌套在ScrollView中的ListView.
 * 
 */
public class CustomNestListView extends ListView {

	public CustomNestListView(Context context) {
		super(context);
	}

	public CustomNestListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomNestListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's height spec; a large AT_MOST limit makes ListView sum every row's
		// height.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
	}
}
