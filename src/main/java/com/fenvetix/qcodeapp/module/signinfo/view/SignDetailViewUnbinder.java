/*
 * Looks up the views of a SignDetailView and later clears them. The constructor finds each of the
 * twenty views by id in source and assigns it to the matching public field of target. unbind sets
 * all twenty fields back to null and then drops the target, so one unbinder binds and releases one
 * target exactly once.
 */
package com.fenvetix.qcodeapp.module.signinfo.view;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

/**
 * The type parameter lets the same unbinder fill a subclass of SignDetailView.
 */
public class SignDetailViewUnbinder<T extends SignDetailView> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Lookups run in field order and stop with an exception at the first missing or wrongly typed
   * view, leaving the fields before it assigned. Each quoted string names the field in that
   * exception's message.
   */
  public SignDetailViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.transitionLayout = finder.findRequiredViewAsType(source, R.id.transitionLayout, "field 'transitionLayout'", TransitionLayout.class);
    target.signDetailTvShopNo = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_shop_no, "field 'signDetailTvShopNo'", TextView.class);
    target.signDetailTvShopName = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_shop_name, "field 'signDetailTvShopName'", TextView.class);
    target.signDetailTvBusiness = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_business, "field 'signDetailTvBusiness'", TextView.class);
    target.signDetailTvLocation = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_location, "field 'signDetailTvLocation'", TextView.class);
    target.signDetailTvName = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_name, "field 'signDetailTvName'", TextView.class);
    target.signDetailTvNameTitle = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_name_title, "field 'signDetailTvNameTitle'", TextView.class);
    target.signDetailTvIdCard = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_id_card, "field 'signDetailTvIdCard'", TextView.class);
    target.signDetailTvIdCardTitle = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_id_card_title, "field 'signDetailTvIdCardTitle'", TextView.class);
    target.signDetailTvBankcard = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_bankcard, "field 'signDetailTvBankcard'", TextView.class);
    target.signDetailTvBankcardTittle = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_bankcard_title, "field 'signDetailTvBankcardTittle'", TextView.class);
    target.signDetailTvWeiXin = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_wei_xin, "field 'signDetailTvWeiXin'", TextView.class);
    target.signDetailTvAliPay = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_ali_pay, "field 'signDetailTvAliPay'", TextView.class);
    target.signDetailTvSpeed = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_speed, "field 'signDetailTvSpeed'", TextView.class);
    target.signDetailLlSpeed = finder.findRequiredViewAsType(source, R.id.sign_detail_ll_speed, "field 'signDetailLlSpeed'", LinearLayout.class);
    // findRequiredView does no cast, which matches this field's plain View type;
    // signDetailVAgreementD0 below is looked up the same way.
    target.signDetailVSpeed = finder.findRequiredView(source, R.id.sign_detail_v_speed, "field 'signDetailVSpeed'");
    target.signDetailTvAgreementD0 = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_agreement_d0, "field 'signDetailTvAgreementD0'", TextView.class);
    target.signDetailVAgreementD0 = finder.findRequiredView(source, R.id.sign_detail_v_agreement_d0, "field 'signDetailVAgreementD0'");
    target.signDetailTvAuditStatus = finder.findRequiredViewAsType(source, R.id.sign_detail_tv_audit_status, "field 'signDetailTvAuditStatus'", TextView.class);
    target.signDetailBtnCreate = finder.findRequiredViewAsType(source, R.id.sign_detail_btn_create, "field 'signDetailBtnCreate'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this check and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field means the SignDetailView no longer keeps the views reachable after
    // unbind.
    target.transitionLayout = null;
    target.signDetailTvShopNo = null;
    target.signDetailTvShopName = null;
    target.signDetailTvBusiness = null;
    target.signDetailTvLocation = null;
    target.signDetailTvName = null;
    target.signDetailTvNameTitle = null;
    target.signDetailTvIdCard = null;
    target.signDetailTvIdCardTitle = null;
    target.signDetailTvBankcard = null;
    target.signDetailTvBankcardTittle = null;
    target.signDetailTvWeiXin = null;
    target.signDetailTvAliPay = null;
    target.signDetailTvSpeed = null;
    target.signDetailLlSpeed = null;
    target.signDetailVSpeed = null;
    target.signDetailTvAgreementD0 = null;
    target.signDetailVAgreementD0 = null;
    target.signDetailTvAuditStatus = null;
    target.signDetailBtnCreate = null;

    // Cleared last, after all fields, so the guard above trips only once every field has been
    // released.
    this.target = null;
  }
}
