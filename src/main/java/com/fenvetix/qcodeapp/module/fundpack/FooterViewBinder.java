/*
 * Looks up the three footer views of a FundPackActivity.FooterViewHolder in the given source and
 * stores them on that holder, and unbind clears them again. A binder serves one holder for its
 * whole life.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class FooterViewBinder<T extends FundPackActivity.FooterViewHolder> implements Unbinder {
  protected T target;

  public FooterViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvLoadMore = finder.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'mTvLoadMore'", TextView.class);
    target.mTvNoMore = finder.findRequiredViewAsType(source, R.id.tvNoMore, "field 'mTvNoMore'", TextView.class);
    target.mLinFooterView = finder.findRequiredViewAsType(source, R.id.linFootView, "field 'mLinFooterView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind call fails fast here instead of silently doing nothing.
    if(target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mTvLoadMore = null;
    target.mTvNoMore = null;
    target.mLinFooterView = null;

    target = null;
  }
}
