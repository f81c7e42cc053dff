/*
 * Binds fourteen widget fields of a CollectMerchantInfoView to views found in a source and
 * releases them again. Input and display views are assigned directly. The operate-scope row, photo
 * image, next-step button, check-code view and location-refresh image each also get a debounced
 * listener that hands the tapped view to target.onClick. Those five clickable views are kept in
 * private fields, so unbind can still detach their listeners after nulling every target field. A
 * second unbind throws IllegalStateException.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.login.wedgit.CountTextView;

public class CollectMerchantInfoViewUnbinder<T extends CollectMerchantInfoView> implements Unbinder {
  /**
   * Null once unbind has run; that null triggers the already-cleared exception.
   */
  protected T target;

  /**
   * These five fields outlive the target's own view fields, so unbind can remove listeners after
   * clearing them.
   */
  private View operateScopeView;

  private View photoView;

  private View nextStepView;

  private View checkCodeView;

  private View locationRefreshView;

  public CollectMerchantInfoViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is not in source or the view is not of the
    // given class, so the layout must contain every one of these ids.
    target.etInvitationCode = finder.findRequiredViewAsType(source, R.id.activity_collect_merchant_info_invitation_code, "field 'etInvitationCode'", EditText.class);
    target.ivInvitationCodeError = finder.findRequiredViewAsType(source, R.id.activity_merchant_info_invitation_code_error, "field 'ivInvitationCodeError'", ImageView.class);
    target.etMerchantName = finder.findRequiredViewAsType(source, R.id.activity_collect_merchant_info_merchant_name, "field 'etMerchantName'", EditText.class);
    target.etMobile = finder.findRequiredViewAsType(source, R.id.activity_collect_merchant_info_mobile, "field 'etMobile'", EditText.class);
    target.etCheckCode = finder.findRequiredViewAsType(source, R.id.activity_collect_merchant_info_check_code, "field 'etCheckCode'", EditText.class);
    // etOperateScope is bound as a TextView, so the field's declared type must accept a TextView.
    target.etOperateScope = finder.findRequiredViewAsType(source, R.id.activity_collect_merchant_info_operate_scope, "field 'etOperateScope'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_merchant_info_choose_operate_scope, "field 'llBtnOperateScope' and method 'onClick'");
    target.llBtnOperateScope = finder.castView(view, R.id.activity_merchant_info_choose_operate_scope, "field 'llBtnOperateScope'", LinearLayout.class);
    operateScopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The location text has no listener; only the refresh image reacts to taps.
    target.tvLocation = finder.findRequiredViewAsType(source, R.id.activity_collect_merchant_info_location, "field 'tvLocation'", TextView.class);
    target.etAddress = finder.findRequiredViewAsType(source, R.id.activity_collect_merchant_info_address, "field 'etAddress'", EditText.class);
    target.ivShopPic = finder.findRequiredViewAsType(source, R.id.activity_collect_merchant_info_shop_pic, "field 'ivShopPic'", ImageView.class);
    view = finder.findRequiredView(source, R.id.activity_collect_merchant_info_photo, "field 'ivPhoto' and method 'onClick'");
    target.ivPhoto = finder.castView(view, R.id.activity_collect_merchant_info_photo, "field 'ivPhoto'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_collect_merchant_info_btn, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = finder.castView(view, R.id.activity_collect_merchant_info_btn, "field 'btnNextStep'", Button.class);
    nextStepView = view;
    // All five listeners pass p0, so target.onClick must branch on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_collect_merchant_info_get_check_code, "field 'btnCheckCode' and method 'onClick'");
    // The check-code view is cast to CountTextView, so a plain TextView at this id fails the cast.
    target.btnCheckCode = finder.castView(view, R.id.activity_collect_merchant_info_get_check_code, "field 'btnCheckCode'", CountTextView.class);
    checkCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_collect_merchant_info_location_refresh, "field 'ivLocationRefresh' and method 'onClick'");
    target.ivLocationRefresh = finder.castView(view, R.id.activity_collect_merchant_info_location_refresh, "field 'ivLocationRefresh'", ImageView.class);
    locationRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a repeated unbind before it reaches the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInvitationCode = null;
    target.ivInvitationCodeError = null;
    target.etMerchantName = null;
    target.etMobile = null;
    target.etCheckCode = null;
    target.etOperateScope = null;
    target.llBtnOperateScope = null;
    target.tvLocation = null;
    target.etAddress = null;
    target.ivShopPic = null;
    target.ivPhoto = null;
    target.btnNextStep = null;
    target.btnCheckCode = null;
    target.ivLocationRefresh = null;

    // Removing listeners releases the anonymous listeners, which hold the target.
    operateScopeView.setOnClickListener(null);
    operateScopeView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    checkCodeView.setOnClickListener(null);
    checkCodeView = null;
    locationRefreshView.setOnClickListener(null);
    locationRefreshView = null;

    this.target = null;
  }
}
