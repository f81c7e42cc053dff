/*
 * Binds one FundPackAdapter.ViewHolder by finding nine views of a list row in the source and
 * storing them on the holder, together with two theme colors and a money format string read from
 * the resources. A binder instance is tied to exactly one holder; unbind nulls the nine views and
 * then forgets the holder, so a second call throws.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.fenvetix.cloudpos.qcodeapp.R;

public class FundPackAdapterViewHolderBinder<T extends FundPackAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public FundPackAdapterViewHolderBinder(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    // Each required lookup throws with the quoted field name if the row layout lacks the id or
    // holds a different view class, so the row layout and the holder fields must change together.
    target.tvTopLeft = finder.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    target.ivTopRight = finder.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.rlTopView = finder.findRequiredViewAsType(source, R.id.rl_top_view, "field 'rlTopView'", RelativeLayout.class);
    target.ivLeftIcon = finder.findRequiredViewAsType(source, R.id.iv_left_icon, "field 'ivLeftIcon'", ImageView.class);
    target.tvCenterTop = finder.findRequiredViewAsType(source, R.id.tv_center_top, "field 'tvCenterTop'", TextView.class);
    target.tvCenterBottom = finder.findRequiredViewAsType(source, R.id.tv_center_bottom, "field 'tvCenterBottom'", TextView.class);
    target.tvRightTop = finder.findRequiredViewAsType(source, R.id.tv_right_top, "field 'tvRightTop'", TextView.class);
    target.tvRightBottom = finder.findRequiredViewAsType(source, R.id.tv_right_bottom, "field 'tvRightBottom'", TextView.class);
    target.llLine = finder.findRequiredViewAsType(source, R.id.ll_line, "field 'llLine'", LinearLayout.class);
    // The colors and the string are resolved once per binding and are not reset by unbind.
    target.blueColor = Utils.getColor(res, theme, R.color.main_color);
    target.redColor = Utils.getColor(res, theme, R.color.red);
    target.mFundPackMoney = res.getString(R.string.fund_pack_money);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.tvTopLeft = null;
    target.ivTopRight = null;
    target.rlTopView = null;
    target.ivLeftIcon = null;
    target.tvCenterTop = null;
    target.tvCenterBottom = null;
    target.tvRightTop = null;
    target.tvRightBottom = null;
    target.llLine = null;

    this.target = null;
  }
}
