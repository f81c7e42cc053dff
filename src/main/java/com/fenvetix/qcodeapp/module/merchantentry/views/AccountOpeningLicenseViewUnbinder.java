/*
 * Wires an AccountOpeningLicenseView's widget fields to views found in a source through a Finder,
 * and undoes that wiring on demand. The constructor looks up each required id, casts the view to
 * the field's widget type and stores it on the target. Three of the views also get debounced click
 * listeners that pass the tapped view to the target's onclick. Those three views are kept here as
 * well, so unbind can detach their listeners after the target's fields are cleared. unbind may run
 * only once; a second call throws.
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

public class AccountOpeningLicenseViewUnbinder<T extends AccountOpeningLicenseView> implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null, and that null is what makes a repeated
   * unbind fail.
   */
  protected T target;

  /**
   * Held apart from target.btnNextStep because unbind nulls the target's fields before it removes
   * listeners.
   */
  private View nextStepView;

  private View picView;

  private View chooseBankView;

  public AccountOpeningLicenseViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source, and this description names the field and method in
    // that error; castView fails the same way if the view is not a Button.
    view = finder.findRequiredView(source, R.id.activity_account_opening_license_next_step, "field 'btnNextStep' and method 'onclick'");
    target.btnNextStep = finder.castView(view, R.id.activity_account_opening_license_next_step, "field 'btnNextStep'", Button.class);
    nextStepView = view;
    // All three clickable views send the clicked view itself to onclick, so the target must tell
    // them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_account_opening_license_pic, "field 'ivPic' and method 'onclick'");
    target.ivPic = finder.castView(view, R.id.activity_account_opening_license_pic, "field 'ivPic'", ImageView.class);
    picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Views without click handling are found and cast in one call and are not kept in private
    // fields, since there is no listener to detach.
    target.etAccountName = finder.findRequiredViewAsType(source, R.id.activity_account_opening_license_account_name, "field 'etAccountName'", EditText.class);
    target.etAccountNum = finder.findRequiredViewAsType(source, R.id.activity_account_opening_license_account_num, "field 'etAccountNum'", EditText.class);
    target.tvOpeningBank = finder.findRequiredViewAsType(source, R.id.activity_account_opening_license_opening_bank, "field 'tvOpeningBank'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_account_opening_license_choose_bank, "field 'llChooseOpeningBank' and method 'onclick'");
    target.llChooseOpeningBank = finder.castView(view, R.id.activity_account_opening_license_choose_bank, "field 'llChooseOpeningBank'", LinearLayout.class);
    chooseBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.llOpeningAuthenticateInfo = finder.findRequiredViewAsType(source, R.id.activity_account_opening_license_info, "field 'llOpeningAuthenticateInfo'", LinearLayout.class);
    target.tvOpeningReShot = finder.findRequiredViewAsType(source, R.id.account_opening_license_re_shot, "field 'tvOpeningReShot'", TextView.class);
    target.tvChooseTips = finder.findRequiredViewAsType(source, R.id.activity_account_opening_license_choose_tips, "field 'tvChooseTips'", TextView.class);
    target.tvNextStepTips = finder.findRequiredViewAsType(source, R.id.activity_account_opening_license_next_step_tips, "field 'tvNextStepTips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, when the clickable-view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnNextStep = null;
    target.ivPic = null;
    target.etAccountName = null;
    target.etAccountNum = null;
    target.tvOpeningBank = null;
    target.llChooseOpeningBank = null;
    target.llOpeningAuthenticateInfo = null;
    target.tvOpeningReShot = null;
    target.tvChooseTips = null;
    target.tvNextStepTips = null;

    // Removing listeners means the views no longer hold the anonymous listeners, which reference
    // the target.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    picView.setOnClickListener(null);
    picView = null;
    chooseBankView.setOnClickListener(null);
    chooseBankView = null;

    this.target = null;
  }
}
