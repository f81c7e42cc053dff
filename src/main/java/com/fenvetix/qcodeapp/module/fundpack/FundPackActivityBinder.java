/*
 * Fills a FundPackActivity's list view and transition layout from the given source, resolves two
 * colors through the given theme and reads two strings from the resources. unbind later drops only
 * the two view references; the colors and strings stay on the activity.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

public class FundPackActivityBinder<T extends FundPackActivity> implements Unbinder {
  protected T target;

  public FundPackActivityBinder(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class, and names
    // the quoted field in its message.
    target.mFundPackListView = finder.findRequiredViewAsType(source, R.id.fund_pack_listView, "field 'mFundPackListView'", PullToRefreshListView.class);
    target.mTransitionLayout = finder.findRequiredViewAsType(source, R.id.transitionLayout, "field 'mTransitionLayout'", TransitionLayout.class);
    target.blackColor = Utils.getColor(res, theme, R.color.light_black);
    target.redColor = Utils.getColor(res, theme, R.color.red);
    target.mFundPackMoney = res.getString(R.string.fund_pack_money);
    target.mEmptyMessage = res.getString(R.string.fund_pack_withdrawal_empty_message);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mFundPackListView = null;
    target.mTransitionLayout = null;

    this.target = null;
  }
}
