/*
 * Connects seventeen widget fields of a BusinessLicenseAuthenticateView to views found in a
 * source, and later disconnects them. For each required id the constructor finds the view, casts
 * it to the field's type and assigns it to the target. Six of them, the pic, query, commit,
 * revise-settlement, pay-protocol and client-protocol views, also receive debounced click
 * listeners that pass the tapped view to target.onClick. Those six are stored in private fields so
 * unbind can remove their listeners once the target's fields are nulled. unbind clears all
 * bindings and the target, and throws if called again.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class BusinessLicenseAuthenticateViewUnbinder<T extends BusinessLicenseAuthenticateView> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  protected T target;

  /**
   * The six View fields mirror the clickable target fields but survive the nulling in unbind,
   * which still needs them to detach listeners.
   */
  private View picView;

  private View queryView;

  private View commitView;

  private View reviseSettlementView;

  private View payProtocolView;

  private View clientProtocolView;

  public BusinessLicenseAuthenticateViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, using this description to name
    // the field and handler in the message.
    view = finder.findRequiredView(source, R.id.activity_business_license_authenticate_pic, "field 'ivBusLicensePic' and method 'onClick'");
    target.ivBusLicensePic = finder.castView(view, R.id.activity_business_license_authenticate_pic, "field 'ivBusLicensePic'", ImageView.class);
    picView = view;
    // Every listener forwards p0, the clicked view, so target.onClick has to branch on its id to
    // tell the six sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain fields are looked up and cast in one step and need no private copy, because they have
    // no listener to detach.
    target.llBusLicenseQuery = finder.findRequiredViewAsType(source, R.id.activity_business_license_authenticate_query_ll, "field 'llBusLicenseQuery'", LinearLayout.class);
    target.llBusLicenseInfo = finder.findRequiredViewAsType(source, R.id.activity_business_license_authenticate_info_ll, "field 'llBusLicenseInfo'", LinearLayout.class);
    target.etBusLicenseNum = finder.findRequiredViewAsType(source, R.id.activity_business_license_authenticate_num, "field 'etBusLicenseNum'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_business_license_authenticate_query, "field 'tvBusLicenseQuery' and method 'onClick'");
    target.tvBusLicenseQuery = finder.castView(view, R.id.activity_business_license_authenticate_query, "field 'tvBusLicenseQuery'", TextView.class);
    queryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBusLicenseName = finder.findRequiredViewAsType(source, R.id.activity_business_license_authenticate_license_name, "field 'tvBusLicenseName'", TextView.class);
    target.tvBusLicenseCorporate = finder.findRequiredViewAsType(source, R.id.activity_business_license_corporate, "field 'tvBusLicenseCorporate'", TextView.class);
    target.tvBusLicenseAddress = finder.findRequiredViewAsType(source, R.id.activity_business_license_authenticate_address, "field 'tvBusLicenseAddress'", TextView.class);
    target.tvBusLicenseExpire = finder.findRequiredViewAsType(source, R.id.activity_business_license_authenticate_expire, "field 'tvBusLicenseExpire'", TextView.class);
    // castView checks the found view against Button and fails if the layout puts another widget
    // type under this id.
    view = finder.findRequiredView(source, R.id.activity_business_license_authenticate_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.activity_business_license_authenticate_commit, "field 'btnCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBusLicenseReShot = finder.findRequiredViewAsType(source, R.id.activity_business_license_authenticate_re_shot, "field 'tvBusLicenseReShot'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_business_license_revise_settlement, "field 'tvReviseSettlement' and method 'onClick'");
    target.tvReviseSettlement = finder.castView(view, R.id.activity_business_license_revise_settlement, "field 'tvReviseSettlement'", TextView.class);
    reviseSettlementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llReviseSettlement = finder.findRequiredViewAsType(source, R.id.activity_business_license_revise_settlement_ll, "field 'llReviseSettlement'", LinearLayout.class);
    // The protocol checkbox gets no click listener here, so its state is only read through the
    // field.
    target.cbCheckProtocol = finder.findRequiredViewAsType(source, R.id.activity_bus_license_protocol_cb, "field 'cbCheckProtocol'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.activity_bus_license_pay_protocol, "field 'tvBusLicensePayProtocol' and method 'onClick'");
    target.tvBusLicensePayProtocol = finder.castView(view, R.id.activity_bus_license_pay_protocol, "field 'tvBusLicensePayProtocol'", TextView.class);
    payProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bus_license_client_protocol, "field 'tvBusLicenseClientProtocol' and method 'onClick'");
    target.tvBusLicenseClientProtocol = finder.castView(view, R.id.activity_bus_license_client_protocol, "field 'tvBusLicenseClientProtocol'", TextView.class);
    clientProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCommitTips = finder.findRequiredViewAsType(source, R.id.activity_business_license_authenticate_commit_tips, "field 'tvCommitTips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here, before it can call setOnClickListener on
    // fields that were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBusLicensePic = null;
    target.llBusLicenseQuery = null;
    target.llBusLicenseInfo = null;
    target.etBusLicenseNum = null;
    target.tvBusLicenseQuery = null;
    target.tvBusLicenseName = null;
    target.tvBusLicenseCorporate = null;
    target.tvBusLicenseAddress = null;
    target.tvBusLicenseExpire = null;
    target.btnCommit = null;
    target.tvBusLicenseReShot = null;
    target.tvReviseSettlement = null;
    target.llReviseSettlement = null;
    target.cbCheckProtocol = null;
    target.tvBusLicensePayProtocol = null;
    target.tvBusLicenseClientProtocol = null;
    target.tvCommitTips = null;

    // Detaching listeners drops the anonymous listener objects, each of which captures the target.
    picView.setOnClickListener(null);
    picView = null;
    queryView.setOnClickListener(null);
    queryView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    reviseSettlementView.setOnClickListener(null);
    reviseSettlementView = null;
    payProtocolView.setOnClickListener(null);
    payProtocolView = null;
    clientProtocolView.setOnClickListener(null);
    clientProtocolView = null;

    // Clearing target last leaves the object in the unbound state checked at the top of this
    // method.
    this.target = null;
  }
}
