/*
 * Supplies rows for a list of trade details. Each row is inflated from item_fund_pack_list_sub and
 * reused through a ViewHolder kept in the view's tag. getView fills a row with a Picasso-loaded
 * icon, the payment type and merchant name, status text coloured by status code, and the formatted
 * amount. It also adds a date line from DateUtil plus formatTradeTime, with the last four
 * characters of a reference or trade number when one is present. Rows here always hide the month
 * header. setItems swaps the list and refreshes the rows.
 */
package com.fenvetix.qcodeapp.module.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.DensityUtil;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.module.accoutbook.bean.TradeItemV2;
import com.fenvetix.qcodeapp.util.DateUtil;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainPageListAdapter extends BaseAdapter {
	/**
	 * Format string for the amount, read from resources once per adapter.
	 */
	private final String mFundPackMoney;
	private ArrayList<TradeItemV2.RetDataEntity.DealDetailsEntity> items;
	private final Context mContext;

	public MainPageListAdapter(Context context, ArrayList<TradeItemV2.RetDataEntity.DealDetailsEntity> items) {
		mContext = context;
		this.items = items;
		mFundPackMoney = context.getResources().getString(R.string.fund_pack_money);

	}


	@Override
	public int getCount() {
		// A null list gives an empty view, so getItem and getView are never asked for a row.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position != items.size()) {
			ViewHolder holder;
			// Rows are recycled. A new row inflates the layout and stores its holder in the tag,
			// and a reused row takes that holder back. Every view state set below must therefore
			// be set again for each position.
			if (convertView == null) {
				convertView = LinearLayout.inflate(mContext, R.layout.item_fund_pack_list_sub, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TradeItemV2.RetDataEntity.DealDetailsEntity dealDetailsEntity = items.get(position);
			holder.rlTopView.setVisibility(View.GONE);
			holder.llLine.setVisibility(View.VISIBLE);
			// Cancelling the pending load first stops an icon requested for the row's previous
			// position from landing on this one. The bitmap is cleared so a row without an icon
			// shows none.
			Picasso.with(mContext).cancelRequest(holder.ivLeftIcon);
			holder.ivLeftIcon.setImageBitmap(null);
			if (StringUtils.isNotEmpty(dealDetailsEntity.getIcon())) {
				Picasso.with(mContext)
						.load(dealDetailsEntity.getIcon())
						.fit()
						.tag("ACCOUNT")
						.into(holder.ivLeftIcon);
			}
			// 15 dp converted to pixels for the current density, applied to all four sides.
			int padding = DensityUtil.dip2px(mContext, 15);
			holder.ivLeftIcon.setPadding(padding,padding,padding,padding);
			//设置名称
			String itemInfo = dealDetailsEntity.getPayTypeName() + "-" + dealDetailsEntity.getMerchantName();
			holder.tvCenterTop.setText(itemInfo);

			holder.tvRightBottom.setText(dealDetailsEntity.getTradeStatusMsg());
			// Statuses "2" and "4" are red and the rest main_color. An empty status gets
			// the layout's default color.
			if (StringUtils.isNotEmpty(dealDetailsEntity.getTradeStatus())) {
				//设置交易状态的颜色
				if (StringUtil.isSame(dealDetailsEntity.getTradeStatus(), "2") ||
						StringUtil.isSame(dealDetailsEntity.getTradeStatus(), "4")) {
					holder.tvRightBottom.setTextColor(ContextCompat.getColor(mContext, R.color.red));
				} else {
					holder.tvRightBottom.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
				}
			} else {
				// The colour captured when the holder was made, which restores the layout default
				// on reused rows.
				holder.tvRightBottom.setTextColor(holder.defaultStatusColors);
			}
			//设置交易金额
			holder.tvRightTop.setText(StringUtil.formatString(mFundPackMoney, dealDetailsEntity.getTradeAmount()));
			// Trade type "3" shows the last four characters of the reference number after the
			// serial-number label. Other types use the trade number after the trade-number label.
			// Example: "00001234" gives "1234" followed by ")". Without a number, only the day and
			// time are shown.
			if (StringUtil.isSame(dealDetailsEntity.getTradeType(), "3")) {
				if (StringUtils.isNotBlank(dealDetailsEntity.getSRefNo())) {
					String sRefNo = dealDetailsEntity.getSRefNo();
					String s = sRefNo.substring(sRefNo.length() - 4, sRefNo.length());
					holder.tvCenterBottom.setText(DateUtil.getCurrDay(dealDetailsEntity.getTradeTime()) + formatTradeTime(dealDetailsEntity.getTradeTime()) + mContext.getResources().getString(R.string.account_book_last_serNo) + s + ")");
				} else {
					holder.tvCenterBottom.setText(DateUtil.getCurrDay(dealDetailsEntity.getTradeTime()).concat(formatTradeTime(dealDetailsEntity.getTradeTime())));
				}
			} else {
				if (StringUtils.isNotBlank(dealDetailsEntity.getTradeNo())) {
					String getsRefNo = dealDetailsEntity.getTradeNo();
					String s = getsRefNo.substring(getsRefNo.length() - 4, getsRefNo.length());
					holder.tvCenterBottom.setText(DateUtil.getCurrDay(dealDetailsEntity.getTradeTime()) + formatTradeTime(dealDetailsEntity.getTradeTime()) + mContext.getResources().getString(R.string.account_book_last_num) + s + ")");
				} else {
					holder.tvCenterBottom.setText(DateUtil.getCurrDay(dealDetailsEntity.getTradeTime()).concat(formatTradeTime(dealDetailsEntity.getTradeTime())));
				}
			}
			// The header and its right-hand image stay hidden for every row of this adapter.
			holder.ivTopRight.setVisibility(View.GONE);
			holder.tvCenterTop.setTextColor(ContextCompat.getColor(mContext, R.color.light_black));
			//改变底部字和提示的颜色
			holder.tvCenterBottom.setTextColor(ContextCompat.getColor(mContext, R.color.status_bar_color));
			holder.tvCenterTop.setHintTextColor(ContextCompat.getColor(mContext, R.color.status_bar_color));
			holder.tvCenterBottom.setHintTextColor(ContextCompat.getColor(mContext, R.color.status_bar_color));

		}

		return convertView;
	}

	/**
	 * 把交易时间格式化为当天的时分秒或月-日 时分秒
	 */
	private String formatTradeTime(String tradeTime) {
		String date = "";
		String month = "";
		String day = "";
		String hour = "";
		String minute = "";
		String second = "";
		//如果时间为空，就不显示当前时间
		if (StringUtils.isEmpty(tradeTime)) {
			return date;
		}
		// A non-empty value needs at least 14 characters. Positions 4-5 are the month, 6-7 the day
		// and 8-13 the hour, minute and second; the first four are not read. Example: a value
		// ending "0315093005" gives 03, 15 and 09:30:05.
		month = tradeTime.substring(4, 6);
		day = tradeTime.substring(6, 8);
		hour = tradeTime.substring(8, 10);
		minute = tradeTime.substring(10, 12);
		second = tradeTime.substring(12, 14);
		System.out.println(month + "-" + day + " " + hour + ":" + minute + ":" + second);
		try {
			// When DateUtil names the day with the common_today string, only the time is returned,
			// after two spaces. Otherwise the result is month-day and time, such as "03-15
			// 09:30:05".
			if (DateUtil.getCurrDay(tradeTime).equals(mContext.getResources().getString(R.string.common_today))) {
				date = "  " + hour + ":" + minute + ":" + second;
			} else {
				date = month + "-" + day + " " + hour + ":" + minute + ":" + second;
			}
		} catch (Exception e) {
			// Any exception from the day lookup gives an empty time part.
			date = "";
			e.printStackTrace();
		}
		return date;
	}

	public void setItems(ArrayList<TradeItemV2.RetDataEntity.DealDetailsEntity> items) {
		// Keeps the given list reference and redraws. A null list shows no rows.
		this.items = items;
		notifyDataSetChanged();
	}


	/**
	 * An inner, non-static class, so each holder keeps a reference to its adapter.
	 * ButterKnife.bind fills the fields from the annotated ids.
	 */
	public class ViewHolder {
		@BindView(R.id.rl_top_view)
		RelativeLayout rlTopView;
		@BindView(R.id.tv_top_left)
		TextView tvTopLeft;
		@BindView(R.id.iv_top_right)
		ImageView ivTopRight;
		@BindView(R.id.iv_left_icon)
		ImageView ivLeftIcon;
		@BindView(R.id.tv_center_top)
		TextView tvCenterTop;
		@BindView(R.id.tv_center_bottom)
		TextView tvCenterBottom;
		@BindView(R.id.tv_right_top)
		TextView tvRightTop;
		@BindView(R.id.tv_right_bottom)
		TextView tvRightBottom;
		@BindView(R.id.ll_line)
		LinearLayout llLine;
		ColorStateList defaultStatusColors;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
			// Read right after binding, before getView changes the colour, so it holds the
			// layout's own status colour.
			defaultStatusColors = tvRightBottom.getTextColors();
		}
	}

}
