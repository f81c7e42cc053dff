/*
 * Binds the settlement mode screen of a SettlementModelView. Two radio buttons and a protocol
 * checkbox are only looked up and cast, while the commit button and the protocol text get
 * debounced click listeners that call target.onClick. References to those two clickable views are
 * held so that unbind can remove their listeners. unbind nulls the five fields, detaches both
 * listeners and clears target, and a second call throws.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class SettlementModelViewBinding<T extends SettlementModelView> implements Unbinder {
  protected T target;

  private View commitView;

  private View protocolView;

  public SettlementModelViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Used only for the two clickable lookups; the radio buttons found before them need no
    // listener and are cast directly.
    View view;
    target.rbFast = finder.findRequiredViewAsType(source, R.id.activity_settlement_model_fast, "field 'rbFast'", RadioButton.class);
    target.rbSecond = finder.findRequiredViewAsType(source, R.id.activity_settlement_model_second, "field 'rbSecond'", RadioButton.class);
    view = finder.findRequiredView(source, R.id.activity_settlement_model_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.activity_settlement_model_commit, "field 'btnCommit'", Button.class);
    commitView = view;
    // The debounced listener suppresses rapid repeat taps, so a quick double tap on commit does
    // not call onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbCheckProtocol = finder.findRequiredViewAsType(source, R.id.activity_settlement_model_protocol_cb, "field 'cbCheckProtocol'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.activity_settlement_model_protocol_btn, "field 'tvSettlementModelProtocol' and method 'onClick'");
    target.tvSettlementModelProtocol = finder.castView(view, R.id.activity_settlement_model_protocol_btn, "field 'tvSettlementModelProtocol'", TextView.class);
    protocolView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbFast = null;
    target.rbSecond = null;
    target.btnCommit = null;
    target.cbCheckProtocol = null;
    target.tvSettlementModelProtocol = null;

    // Listeners are removed through the stored views, because the target's fields were already
    // nulled above.
    commitView.setOnClickListener(null);
    commitView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;

    this.target = null;
  }
}
