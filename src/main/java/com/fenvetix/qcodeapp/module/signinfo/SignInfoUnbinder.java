/*
 * Binds SignInfoActivity's list view, transition layout, create button and title string. A list
 * item click calls OnItemClick with the position, and a debounced click on the create button calls
 * confirmOnClick. unbind nulls the activity's view fields, removes both listeners, drops the
 * references and the target, and a second call throws.
 */
package com.fenvetix.qcodeapp.module.signinfo;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

public class SignInfoUnbinder<T extends SignInfoActivity> implements Unbinder {
  protected T target;

  private View merchantListView;

  private View createButtonView;

  public SignInfoUnbinder(final T target, butterknife.internal.Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.sign_info_merchant_lv, "field 'sign_info_merchant_lv' and method 'OnItemClick'");
    // castView checks that the found view really is a ListView before assigning it to the
    // activity's field.
    target.sign_info_merchant_lv = finder.castView(view, R.id.sign_info_merchant_lv, "field 'sign_info_merchant_lv'", ListView.class);
    merchantListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnItemClick(position);
      }
    });
    target.transitionLayout = finder.findRequiredViewAsType(source, R.id.transitionLayout, "field 'transitionLayout'", TransitionLayout.class);
    view = finder.findRequiredView(source, R.id.sign_info_merchant_btn_create, "method 'confirmOnClick'");
    createButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmOnClick();
      }
    });

    // The title is read from resources here, so it is set before the activity's onCreate passes it
    // to setTitle.
    target.mTitle = res.getString(R.string.mine_sign_info);
  }

  @Override
  public void unbind() {
    // A local copy lets the rest of unbind use the target after the null check, while this.target
    // is cleared only at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sign_info_merchant_lv = null;
    target.transitionLayout = null;

    ((AdapterView<?>) merchantListView).setOnItemClickListener(null);
    merchantListView = null;
    createButtonView.setOnClickListener(null);
    createButtonView = null;

    this.target = null;
  }
}
