/*
 * Connects MineFragment to its layout. It fills the fragment's image, account text and item-list
 * fields from required views. It gives all five entries debounced click listeners that call
 * itemOnClick, and gives three of them touch listeners that call itemOnTouch. Each listened view
 * is kept so unbind can remove its listeners, null the fragment's fields and clear the target; a
 * second unbind throws.
 */
package com.fenvetix.qcodeapp.module.home.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.component.CircleImageView;

public class MineFragmentBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  private View signInfoView;

  private View promotionQuotaView;

  private View gatheringCodeView;

  private View gatheringDeviceView;

  private View settingView;

  public MineFragmentBinding(final T target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts to the given class; the quoted text names the field if the
    // view is missing or of another type.
    target.mine_user_image = finder.findRequiredViewAsType(source, R.id.mine_user_image, "field 'mine_user_image'", CircleImageView.class);
    target.mine_user_account = finder.findRequiredViewAsType(source, R.id.mine_user_account, "field 'mine_user_account'", TextView.class);
    view = finder.findRequiredView(source, R.id.mine_ll_sign_info, "method 'itemOnClick'");
    signInfoView = view;
    // A click that follows another before the main thread's next frame is ignored, so a quick
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.itemOnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_promotion_quota, "method 'itemOnClick' and method 'itemOnTouch'");
    promotionQuotaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.itemOnClick(clicked);
      }
    });
    // Touch listeners see events before the view's click handling, so itemOnTouch returning true
    // on ACTION_UP cancels the click for this entry.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View touched, MotionEvent event) {
        return target.itemOnTouch(event);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_gathering_code, "method 'itemOnClick' and method 'itemOnTouch'");
    gatheringCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.itemOnClick(clicked);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View touched, MotionEvent event) {
        return target.itemOnTouch(event);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_gathering_device, "method 'itemOnClick' and method 'itemOnTouch'");
    gatheringDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.itemOnClick(clicked);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View touched, MotionEvent event) {
        return target.itemOnTouch(event);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_setting, "method 'itemOnClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.itemOnClick(clicked);
      }
    });
    // Looks up the same five views again for the list field, in the order given in @BindViews.
    target.itemViews = Utils.listOf(new View[]{finder.findRequiredView(source, R.id.mine_ll_sign_info, "field 'itemViews'"),
        finder.findRequiredView(source, R.id.mine_ll_promotion_quota, "field 'itemViews'"),
        finder.findRequiredView(source, R.id.mine_ll_gathering_code, "field 'itemViews'"),
        finder.findRequiredView(source, R.id.mine_ll_gathering_device, "field 'itemViews'"),
        finder.findRequiredView(source, R.id.mine_ll_setting, "field 'itemViews'")});
  }

  @Override
  public void unbind() {
    // Kept locally so the fragment's fields can be cleared before this.target is nulled at the
    // end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mine_user_image = null;
    target.mine_user_account = null;
    target.itemViews = null;

    signInfoView.setOnClickListener(null);
    signInfoView = null;
    // Touch listeners are removed only from the three views that received one; sign info and
    // setting have click listeners only.
    promotionQuotaView.setOnClickListener(null);
    promotionQuotaView.setOnTouchListener(null);
    promotionQuotaView = null;
    gatheringCodeView.setOnClickListener(null);
    gatheringCodeView.setOnTouchListener(null);
    gatheringCodeView = null;
    gatheringDeviceView.setOnClickListener(null);
    gatheringDeviceView.setOnTouchListener(null);
    gatheringDeviceView = null;
    settingView.setOnClickListener(null);
    settingView = null;

    this.target = null;
  }
}
