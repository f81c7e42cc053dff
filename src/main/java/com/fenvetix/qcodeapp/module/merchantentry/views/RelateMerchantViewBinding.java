/*
 * Looks up the radio group, the custom view pager and the personal and company radio buttons of a
 * RelateMerchantView and assigns them to its fields. No click listeners are attached, so unbind
 * only nulls those four fields and the target.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.widget.CustomViewPager;

public class RelateMerchantViewBinding<T extends RelateMerchantView> implements Unbinder {
  protected T target;

  public RelateMerchantViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.radioGroup = finder.findRequiredViewAsType(source, R.id.activity_relate_merchant_rg, "field 'radioGroup'", RadioGroup.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.activity_relate_merchant_viewpager, "field 'viewPager'", CustomViewPager.class);
    target.rbPersonal = finder.findRequiredViewAsType(source, R.id.activity_relate_merchant_personal, "field 'rbPersonal'", RadioButton.class);
    target.rbCompany = finder.findRequiredViewAsType(source, R.id.activity_relate_merchant_company, "field 'rbCompany'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioGroup = null;
    target.viewPager = null;
    target.rbPersonal = null;
    target.rbCompany = null;

    this.target = null;
  }
}
