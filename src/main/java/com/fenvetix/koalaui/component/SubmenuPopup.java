/*
 * Shows a dropdown list of text items under an anchor view and reports which one the user taps.
 * The constructor builds one PopupWindow holding a ListView, and toggle shows or dismisses that
 * same window. The list's adapter draws each SubmenuItem's description, with a check icon on the
 * selected row. Tapping a row stores it as selected, dismisses the window (which fires
 * SubmenuStateListener.close through the dismiss listener) and then calls
 * ItemSelectListener.onItemSelected; toggle calls open after showing. PopStyle chooses the
 * background, row height, icon margin and drop offset.
 */
package com.fenvetix.koalaui.component;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetix.koalaui.R;
import com.fenvetix.koalaui.common.DensityUtils;

import java.util.List;

public class SubmenuPopup {
	/**
	 * Popup width in dp for WidthMode.WRAP_CONTENT, scaled by screen density in createPopupWindow.
	 */
	private final int POPUP_WIDTH = 200;
	private int popupSize = 0;
	private PopupWindow popupWindow;
	
	private Context context;
	private View anchorView;
	private WidthMode widthMode;
	private List<SubmenuItem> items;
	private PopStyle popStyle;
	private ItemSelectListener itemListener;
	private SubmenuStateListener stateListener;
	
	/**
	 * Initially checked row as passed in, copied into the adapter when it is built; -1 matches no
	 * row, so none is checked.
	 */
	private int selectedIndex = -1;
	
	private class SubmenuAdapter extends BaseAdapter {
		/**
		 * Row index that shows the check icon; it changes on click and lasts as long as the popup,
		 * since createPopupWindow makes a single adapter.
		 */
		private int selectedPosition = -1;
		
		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}
		
		public SubmenuAdapter() {
			selectedPosition = selectedIndex;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		public SubmenuItem getItemAt(int index) {
			return items.get(index);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LinearLayout.LayoutParams layoutParams;
			
			// Inflates a row and caches its views in a ViewHolder tag only when no recycled view
			// is supplied.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_navsubmenu, null);
				
				holder = new ViewHolder();
				holder.checkedIcon = (ImageView)convertView.findViewById(R.id.ic_checked);
				holder.optionText = (TextView)convertView.findViewById(R.id.tv_option);
				holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.item_navsubmenu_root_linear);
				
				layoutParams = (LinearLayout.LayoutParams)holder.rootLayout.getLayoutParams();

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
				layoutParams = (LinearLayout.LayoutParams)holder.rootLayout.getLayoutParams();
			}

			final SubmenuItem item = getItemAt(position);
			holder.checkedIcon.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
			holder.optionText.setText(item.description);
			
			ViewGroup.LayoutParams l = holder.checkedIcon.getLayoutParams();
			RelativeLayout.LayoutParams iconLayoutParams=(RelativeLayout.LayoutParams)l;
			
			int itemHeight = 0;
			// Right-style rows are 50dp tall with a 12dp right margin on the icon; center-style
			// rows are 45dp with 24dp.
			if (popStyle == PopStyle.RIGHT_POP) {
				itemHeight = DensityUtils.dipToPixels(50, context);
				iconLayoutParams.setMargins(0, 0, DensityUtils.dipToPixels(12, context), 0);
			} else if (popStyle == PopStyle.CENTER_POP) {
				itemHeight = DensityUtils.dipToPixels(45, context);
				iconLayoutParams.setMargins(0, 0, DensityUtils.dipToPixels(24, context), 0);
			}

			//定死子View的宽高
			layoutParams.height = itemHeight;
			// Row height is fixed per style, while the width follows the text.
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			holder.rootLayout.setLayoutParams(layoutParams);

			// A fresh listener is attached on every bind so it captures this row's current
			// position and item, since recycled views move between rows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss runs before the callback, so stateListener.close comes before
					// onItemSelected. The check icon only moves on the next toggle, which calls
					// notifyDataSetChanged.
					SubmenuAdapter.this.selectedPosition = position;
					popupWindow.dismiss();
					itemListener.onItemSelected(position,item);
				}
			});
			
			return convertView;
		}
		private class ViewHolder {
			ImageView checkedIcon;
			ImageView iconView;
			TextView optionText;
			RelativeLayout rootLayout;
		}
	}
	
	/**
	 * Reads popStyle, widthMode and selectedIndex, so the constructor sets those before calling
	 * this.
	 */
	private PopupWindow createPopupWindow() {
		Resources res = context.getResources();
		
		// 创建popup view
		ListView listview = new ListView(context);
		AbsListView.LayoutParams layoutParams= new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
		listview.setLayoutParams(layoutParams);
		listview.setAdapter(new SubmenuAdapter());
		
		
		int width = 0;
		if (widthMode == WidthMode.MATCH_PARENT) {
			width = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			// At density 2.0 this is 200 × 2 = 400 px.
			width = (int)((POPUP_WIDTH * res.getDisplayMetrics().density));
		}
		// 创建window
		PopupWindow popup = new PopupWindow(context);
		//设置样式
		if(popStyle == PopStyle.CENTER_POP)
		{
			// Both styles use the list as content and wrap its height; only the background
			// drawable differs.
			popup.setContentView(listview);
			popup.setBackgroundDrawable(res.getDrawable(R.drawable.ui_jiaoyi_jilu_center_menu_bg));
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		else if(popStyle == PopStyle.RIGHT_POP)
		{
			popup.setContentView(listview);
			popup.setBackgroundDrawable(res.getDrawable(R.drawable.ui_jiaoyi_jilu_right_menu_bg));
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		popup.setWidth(width);
		// Focusable plus outside-touchable lets a touch outside the window dismiss it, which also
		// runs the dismiss listener below.
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (stateListener != null) {
					stateListener.close();
				}
			}
		});
		// 返回popup
		return popup;
	}

	/**
	 * The anchor supplies both the context and the view the window drops from; items is held by
	 * reference, so the adapter reads that same list.
	 */
	public SubmenuPopup(View anchor, WidthMode widthMode, int yOffset, List<SubmenuItem> items,
			ItemSelectListener listener, SubmenuStateListener stateListener ,int selectedIndex,PopStyle style) {
		// 构造
		this.context = anchor.getContext();
		this.anchorView = anchor;
		this.widthMode = widthMode;
		this.items = items;
		this.popStyle = style;
		
		this.popupSize = yOffset;
		this.selectedIndex = selectedIndex;
		// itemListener and stateListener are assigned after the window is built, which works
		// because the click and dismiss handlers read these fields only when they fire.
		this.popupWindow = createPopupWindow();
		this.itemListener = listener;
		this.stateListener = stateListener;
	}
	
	public void toggle() {
		
		// Showing and dismissing alternate on the same PopupWindow, so the list is not rebuilt
		// between openings.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			if(popStyle == PopStyle.RIGHT_POP)
			{
				// Right style drops from the anchor's horizontal midpoint, 8dp below it; a 300 px
				// wide anchor gives x = 150.
				popupWindow.showAsDropDown(anchorView,
					(anchorView.getWidth() / 2), DensityUtils.dipToPixels(8, context));
				// Redraws the rows so the check icon matches the last clicked position.
				SubmenuAdapter listAdapter = (SubmenuAdapter)((ListView)popupWindow.getContentView()).getAdapter();
				listAdapter.notifyDataSetChanged();
			}
			else if(popStyle == PopStyle.CENTER_POP)
			{
				// A popup 400 px wide over a 100 px anchor gives x = -150. With MATCH_PARENT,
				// getWidth returns -1, so x is positive.
				int x = (anchorView.getWidth()-popupWindow.getWidth())/2;
				popupWindow.showAsDropDown(anchorView, x,
						DensityUtils.dipToPixels(2, context));
				SubmenuAdapter listAdapter = (SubmenuAdapter)((ListView)popupWindow.getContentView()).getAdapter();
				listAdapter.notifyDataSetChanged();
			}
			// open follows showing, while close comes from the dismiss listener rather than from
			// here.
			if (stateListener != null) {
				stateListener.open();
			}
		}
	}

	/**
	 * Called with the clicked row index and its item after the window has been dismissed.
	 */
	public static interface ItemSelectListener {
		public abstract void onItemSelected(int position, SubmenuItem item);
	}
	
	public static interface SubmenuStateListener {
		public abstract void open();
		
		public abstract void close();
	}
	
	public static class SubmenuItem {
		private String description;

		public String getDescription() {
			return description;
		}
		
		public SubmenuItem(String description) {
			this.description = description;
		}
	}
	
	/**
	 * MATCH_PARENT passes the MATCH_PARENT constant to setWidth; WRAP_CONTENT gives the fixed
	 * POPUP_WIDTH in dp.
	 */
	public static enum WidthMode {
		MATCH_PARENT, WRAP_CONTENT
	}
	
	/**
	 * CENTER_POP centers the window under the anchor 2dp below it; RIGHT_POP starts it at the
	 * anchor's midpoint 8dp below.
	 */
	public static enum PopStyle {
		CENTER_POP,RIGHT_POP;
	}
	
}
