/*
 * Supplies rows for a list of trade details grouped by month. A row opens with a month header when
 * its month differs from the previous item's, unless a list mode was given. getView stores the
 * current row's ViewHolder in a field, which loadIcon and setDefaultIcon then use when ImageCache
 * fails to show an icon. Each row shows the payment type and merchant, a coloured status, the
 * amount, and a date line with the last four characters of a reference or trade number. The
 * right-hand image appears only on the first row and forwards clicks to the listener given to
 * setTopRightClickListener.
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
import com.fenvetix.qcodeapp.util.cache.ImageCache;

import java.util.List;

public class TradeListAdapter extends BaseAdapter {
	/**
	 * Holder of the row that getView bound most recently. setDefaultIcon writes to it, so it must
	 * be assigned before loadIcon runs.
	 */
	private ViewHolder holder;
	private final String mFundPackMoney;
	private final List<TradeItemV2.RetDataEntity.DealDetailsEntity> items;
	private final Context mContext;
	/**
	 * -1 means month headers are shown. Any other value passed to the second constructor hides
	 * every month header.
	 */
	private int listMode = -1;

	private ImageCache imageCache = null;

	public TradeListAdapter(Context context, List<TradeItemV2.RetDataEntity.DealDetailsEntity> items) {
		mContext = context;
		this.items = items;
		mFundPackMoney = context.getResources().getString(R.string.fund_pack_money);
		// imageCache is always null at this point, so each adapter creates its own ImageCache with
		// the given context.
		if (imageCache == null) {
			imageCache = new ImageCache(mContext);
		}
	}

	public TradeListAdapter(Context context, List<TradeItemV2.RetDataEntity.DealDetailsEntity> items, int listMode) {
		this(context, items);
		this.listMode = listMode;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LinearLayout.inflate(mContext, R.layout.item_fund_pack_list_sub, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TradeItemV2.RetDataEntity.DealDetailsEntity dealDetailsEntity = items.get(position);

		// Each item's month is compared with the previous item's, so the list must be ordered by
		// time to get one header per month. Example: months 03, 03, 02 give headers on rows 0 and
		// 2.
		String month = DateUtil.getAccountGivenMonth(dealDetailsEntity.getTradeTime());
		String preMonth = "";
		if (position > 0) {
			preMonth = DateUtil.getAccountGivenMonth(items.get(position - 1).getTradeTime());
		}
		if (position == 0 || !preMonth.equals(month)) {
			holder.rlTopView.setVisibility(View.VISIBLE);
			holder.llLine.setVisibility(View.GONE);
			// A leading zero is dropped and 月 is added, so "03" becomes "3月". A month that does
			// not start with zero is shown as DateUtil returned it.
			if (month.startsWith("0")) {
				month = month.replace("0", "");
				month = month.concat("月");
			}
			holder.tvTopLeft.setText(month);
			holder.ivTopRight.setVisibility(View.VISIBLE);
		} else {
			holder.rlTopView.setVisibility(View.GONE);
			holder.llLine.setVisibility(View.VISIBLE);
		}
		// With a list mode set, the header is hidden even where the month changes; the divider
		// setting chosen above is kept.
		if (listMode != -1) {
			holder.rlTopView.setVisibility(View.GONE);
		}
		// Cleared first so a reused row does not keep the previous item's icon while the new one
		// loads. Rows without an icon stay blank.
		holder.ivLeftIcon.setImageBitmap(null);
		if (StringUtils.isNotEmpty(dealDetailsEntity.getIcon())) {
			loadIcon(dealDetailsEntity.getIcon(), holder.ivLeftIcon, dealDetailsEntity.getTradeType());
		}
		int padding = DensityUtil.dip2px(mContext, 15);
		holder.ivLeftIcon.setPadding(padding, padding, padding, padding);
		//设置名称
		String itemInfo = dealDetailsEntity.getPayTypeName() + "-" + dealDetailsEntity.getMerchantName();
		holder.tvCenterTop.setText(itemInfo);

		holder.tvRightBottom.setText(dealDetailsEntity.getTradeStatusMsg());
		// Statuses "2" and "4" are red and the rest main_color. An empty status gets the layout's
		// default color.
		if (StringUtils.isNotEmpty(dealDetailsEntity.getTradeStatus())) {
			//设置交易状态的颜色
			if (StringUtil.isSame(dealDetailsEntity.getTradeStatus(), "2") ||
					StringUtil.isSame(dealDetailsEntity.getTradeStatus(), "4")) {
				holder.tvRightBottom.setTextColor(ContextCompat.getColor(mContext, R.color.red));
			} else {
				holder.tvRightBottom.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
			}
		} else {
			holder.tvRightBottom.setTextColor(holder.defaultStatusColors);
		}
		//设置交易金额
		holder.tvRightTop.setText(StringUtil.formatString(mFundPackMoney, dealDetailsEntity.getTradeAmount()));
		// Type "3" uses the last four characters of the reference number, and other types use
		// those of the trade number, each closed by ")". Without a number, only the day and time
		// appear.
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

		//只有第一项显示右边的按钮
		holder.ivTopRight.setImageResource(R.mipmap.icon_acc_book_time);
		// Set on every bind because rows are reused. The month-header branch also makes it
		// visible, and this line overrides that for every row after the first.
		holder.ivTopRight.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// A click calls topRightListener directly, so setTopRightClickListener must be called
		// before any row can be clicked.
		holder.ivTopRight.setOnClickListener(topRightClickHandler);
		holder.tvCenterTop.setTextColor(ContextCompat.getColor(mContext, R.color.light_black));
		//改变底部字的颜色
		holder.tvCenterBottom.setTextColor(ContextCompat.getColor(mContext, com.fenvetix.koalaui.R.color.gray));


		return convertView;
	}

	/**
	 * 右边按钮的点击事件交给外部监听处理
	 */
	private final View.OnClickListener topRightClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			topRightListener.onTopRightClick();
		}
	};

	/**
	 * 右边按钮点击事件的回调
	 */
	public interface TopRightClickListener {
		void onTopRightClick();
	}

	private TopRightClickListener topRightListener;

	public void setTopRightClickListener(TopRightClickListener listener) {
		this.topRightListener = listener;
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
		// and 8-13 the hour, minute and second; the first four are not read.
		month = tradeTime.substring(4, 6);
		day = tradeTime.substring(6, 8);
		hour = tradeTime.substring(8, 10);
		minute = tradeTime.substring(10, 12);
		second = tradeTime.substring(12, 14);
		System.out.println(month + "-" + day + " " + hour + ":" + minute + ":" + second);
		try {
			// When DateUtil returns "今天", only the time is shown, after two spaces, such as "
			// 09:30:05". Otherwise month-day comes first, such as "03-15 09:30:05".
			if (DateUtil.getCurrDay(tradeTime).equals("今天")) {
				date = "  " + hour + ":" + minute + ":" + second;
			} else {
				date = month + "-" + day + " " + hour + ":" + minute + ":" + second;
			}
		} catch (Exception e) {
			date = "";
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 加载图标资源
	 */
	private void loadIcon(String url, ImageView iconImageView, String tradeType) {
		try {
			// An exception thrown by display falls back to a fixed icon chosen by trade type.
			imageCache.display(iconImageView, url);
		} catch (Exception e) {
			e.printStackTrace();
			setDefaultIcon(tradeType);
		}
	}

	/**
	 * 设置默认图标
	 */
	private void setDefaultIcon(String tradeType) {
		// Types "1", "2" and "3" each have their own image. Any other type leaves the icon blank,
		// as getView cleared it.
		if ("1".equals(tradeType)) {
			holder.ivLeftIcon.setImageResource(R.mipmap.ic_merchant_pay);
		} else if ("2".equals(tradeType)) {
			holder.ivLeftIcon.setImageResource(R.mipmap.ic_merchant_wx);
		} else if ("3".equals(tradeType)) {
			holder.ivLeftIcon.setImageResource(R.mipmap.main_bank_card);
		}
	}

	/**
	 * Static, so holders keep no reference to the adapter. ButterKnife.bind fills the fields from
	 * the annotated ids.
	 */
	public static class ViewHolder {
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
			// Read right after binding, so it holds the layout's default status colour for rows
			// whose status is empty.
			defaultStatusColors = tvRightBottom.getTextColors();
		}
	}

}
