/*
 * Connects the ID card authentication screen's views to fields of a PersonalIDCardAuthenticateView
 * and routes clicks to the target's lowercase onclick method. The front and back photo images, the
 * next-step button and the expiry button get debounced listeners, and this class keeps those views
 * for unbind. The name, number and expiry inputs, the info layout, both rescan tips and the
 * next-step tip are only looked up and cast. Each binding is used once: unbind nulls the eleven
 * fields, detaches the four listeners and clears target.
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

public class PersonalIDCardAuthenticateViewBinding<T extends PersonalIDCardAuthenticateView> implements Unbinder {
  protected T target;

  private View frontPicView;

  private View backPicView;

  private View nextStepView;

  private View expireBtnView;

  public PersonalIDCardAuthenticateViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The single view variable is reused for each clickable lookup, and each result is copied into
    // its own field before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.activity_personal_id_card_authenticate_id_card_pic_front, "field 'idCardFrontPic' and method 'onclick'");
    target.idCardFrontPic = finder.castView(view, R.id.activity_personal_id_card_authenticate_id_card_pic_front, "field 'idCardFrontPic'", ImageView.class);
    frontPicView = view;
    // All four listeners call the same handler and pass it the clicked view, so onclick can tell
    // the sources apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_personal_id_card_authenticate_id_card_pic_back, "field 'idCardBackPic' and method 'onclick'");
    target.idCardBackPic = finder.castView(view, R.id.activity_personal_id_card_authenticate_id_card_pic_back, "field 'idCardBackPic'", ImageView.class);
    backPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_personal_id_card_authenticate_next_step, "field 'btnNextStep' and method 'onclick'");
    target.btnNextStep = finder.castView(view, R.id.activity_personal_id_card_authenticate_next_step, "field 'btnNextStep'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.llIdCardInfo = finder.findRequiredViewAsType(source, R.id.activity_personal_id_card_authenticate_info, "field 'llIdCardInfo'", LinearLayout.class);
    target.etIDCardName = finder.findRequiredViewAsType(source, R.id.activity_personal_id_card_authenticate_id_card_name, "field 'etIDCardName'", EditText.class);
    target.etIDCardNum = finder.findRequiredViewAsType(source, R.id.activity_personal_id_card_authenticate_id_card_num, "field 'etIDCardNum'", EditText.class);
    target.etIDCardExpire = finder.findRequiredViewAsType(source, R.id.activity_personal_id_card_authenticate_id_card_expire, "field 'etIDCardExpire'", EditText.class);
    // The expiry date has both an input field and a separate clickable view under another id; only
    // the clickable view gets a listener.
    view = finder.findRequiredView(source, R.id.activity_personal_id_card_authenticate_id_card_expire_btn, "field 'tvIDCardExpireBtn' and method 'onclick'");
    target.tvIDCardExpireBtn = finder.castView(view, R.id.activity_personal_id_card_authenticate_id_card_expire_btn, "field 'tvIDCardExpireBtn'", TextView.class);
    expireBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.tvIDCardFrontReShot = finder.findRequiredViewAsType(source, R.id.activity_personal_id_card_authenticate_front_rescan, "field 'tvIDCardFrontReShot'", TextView.class);
    target.tvIDCardBackReShot = finder.findRequiredViewAsType(source, R.id.activity_personal_id_card_authenticate_back_rescan, "field 'tvIDCardBackReShot'", TextView.class);
    target.tvNextStepTips = finder.findRequiredViewAsType(source, R.id.activity_personal_id_card_authenticate_next_step_tips, "field 'tvNextStepTips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idCardFrontPic = null;
    target.idCardBackPic = null;
    target.btnNextStep = null;
    target.llIdCardInfo = null;
    target.etIDCardName = null;
    target.etIDCardNum = null;
    target.etIDCardExpire = null;
    target.tvIDCardExpireBtn = null;
    target.tvIDCardFrontReShot = null;
    target.tvIDCardBackReShot = null;
    target.tvNextStepTips = null;

    // Each listener is detached before its reference is dropped, because the nulled target fields
    // can no longer reach these views.
    frontPicView.setOnClickListener(null);
    frontPicView = null;
    backPicView.setOnClickListener(null);
    backPicView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    expireBtnView.setOnClickListener(null);
    expireBtnView = null;

    this.target = null;
  }
}
