/*
 * Holds the search-bar views of an AccBookSearchActivity. The constructor looks up the icon, the
 * ClearEditText and the text view by id as required views of those types, and unbind sets the
 * three fields and the stored target to null. The binding works once, and calling unbind again
 * throws because the target is already cleared.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.component.ClearEditText;

public class AccBookSearchActivityUnbinder<T extends AccBookSearchActivity> implements Unbinder {
  protected T target;

  public AccBookSearchActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivSearchIcon = finder.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
    target.etAccSearch = finder.findRequiredViewAsType(source, R.id.et_acc_search, "field 'etAccSearch'", ClearEditText.class);
    target.tvAccSearch = finder.findRequiredViewAsType(source, R.id.tv_acc_search, "field 'tvAccSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSearchIcon = null;
    target.etAccSearch = null;
    target.tvAccSearch = null;

    this.target = null;
  }
}
