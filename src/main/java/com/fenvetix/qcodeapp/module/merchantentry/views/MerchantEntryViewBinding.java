/*
 * Binds the two entry buttons of a MerchantEntryView to its fields and routes their clicks to
 * target.onClick through debouncing listeners. The constructor looks up each required view, casts
 * it to TextView and keeps a private reference so that unbind can detach the listener later.
 * unbind clears the target's fields, removes both listeners and drops the target, and it works
 * only once.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class MerchantEntryViewBinding<T extends MerchantEntryView> implements Unbinder {
  protected T target;

  private View merchantCreateView;

  private View merchantRelateView;

  public MerchantEntryViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.activity_merchant_entry_create, "field 'btnMerchantCreate' and method 'onClick'");
    target.btnMerchantCreate = finder.castView(view, R.id.activity_merchant_entry_create, "field 'btnMerchantCreate'", TextView.class);
    merchantCreateView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_merchant_entry_relate, "field 'btnMerchantRelate' and method 'onClick'");
    target.btnMerchantRelate = finder.castView(view, R.id.activity_merchant_entry_relate, "field 'btnMerchantRelate'", TextView.class);
    merchantRelateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnMerchantCreate = null;
    target.btnMerchantRelate = null;

    // Listeners are removed through the stored views, because the target fields were nulled just
    // above.
    merchantCreateView.setOnClickListener(null);
    merchantCreateView = null;
    merchantRelateView.setOnClickListener(null);
    merchantRelateView = null;

    this.target = null;
  }
}
