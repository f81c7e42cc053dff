/*
 * Binds eleven views of a CodeActivity layout to its fields. Three of them, the store row, the
 * settle-card row and the bind button, also get debounced click listeners. All three listeners
 * forward to target.onViewClicked, so that method must tell them apart by the view it receives.
 * The clickable views are also kept in private fields, so unbind can detach their listeners after
 * nulling the activity's own fields. A second unbind throws.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.receipcode.view.StaticHeightListView;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

public class CodeActivityUnbinder<T extends CodeActivity> implements Unbinder {
  protected T target;

  /**
   * Same view as target.rel_code_store, kept separately so its listener can still be removed in
   * unbind after that field has been nulled.
   */
  private View storeClickView;

  private View settleCardClickView;

  private View bindClickView;

  /**
   * target is final because the anonymous listeners capture it. They keep the activity reachable
   * until unbind removes them.
   */
  public CodeActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView plus castView is used instead of findRequiredViewAsType because the untyped
    // View is also needed for the listener and for storeClickView. castView fails if the view is
    // not a RelativeLayout.
    view = finder.findRequiredView(source, R.id.rel_code_store, "field 'rel_code_store' and method 'onViewClicked'");
    target.rel_code_store = finder.castView(view, R.id.rel_code_store, "field 'rel_code_store'", RelativeLayout.class);
    storeClickView = view;
    // ButterKnife's debouncing ignores clicks that arrive before the main thread has cycled past
    // the previous one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_code_settle_card, "field 'rel_code_settle_card' and method 'onViewClicked'");
    target.rel_code_settle_card = finder.castView(view, R.id.rel_code_settle_card, "field 'rel_code_settle_card'", RelativeLayout.class);
    settleCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The cast requires the layout to declare this view as StaticHeightListView; a plain ListView
    // under this id fails the lookup.
    target.lvGatherList = finder.findRequiredViewAsType(source, R.id.lvGatherList, "field 'lvGatherList'", StaticHeightListView.class);
    view = finder.findRequiredView(source, R.id.btnBindCode, "field 'btnBindCode' and method 'onViewClicked'");
    target.btnBindCode = finder.castView(view, R.id.btnBindCode, "field 'btnBindCode'", Button.class);
    bindClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStoreName = finder.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);
    target.tvSettleNo = finder.findRequiredViewAsType(source, R.id.tvSettleNo, "field 'tvSettleNo'", TextView.class);
    target.tvCodeStoreName = finder.findRequiredViewAsType(source, R.id.tvCodeStoreName, "field 'tvCodeStoreName'", TextView.class);
    target.llCodeEmpty = finder.findRequiredViewAsType(source, R.id.llCodeEmpty, "field 'llCodeEmpty'", LinearLayout.class);
    target.lboBind = finder.findRequiredViewAsType(source, R.id.lboBind, "field 'lboBind'", LinearLayout.class);
    target.scView = finder.findRequiredViewAsType(source, R.id.scView, "field 'scView'", ScrollView.class);
    target.codeEmptyPage = finder.findRequiredViewAsType(source, R.id.codeEmptyPage, "field 'codeEmptyPage'", TransitionLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rel_code_store = null;
    target.rel_code_settle_card = null;
    target.lvGatherList = null;
    target.btnBindCode = null;
    target.tvStoreName = null;
    target.tvSettleNo = null;
    target.tvCodeStoreName = null;
    target.llCodeEmpty = null;
    target.lboBind = null;
    target.scView = null;
    target.codeEmptyPage = null;

    // Listeners are removed through the saved views, not the nulled target fields. This releases
    // each anonymous listener and, with it, the captured activity.
    storeClickView.setOnClickListener(null);
    storeClickView = null;
    settleCardClickView.setOnClickListener(null);
    settleCardClickView = null;
    bindClickView.setOnClickListener(null);
    bindClickView = null;

    this.target = null;
  }
}
