/*
 * Holds the view references of an AcBookDetailActivity. The constructor looks up each of the
 * eleven views by id in the source and stores it in the matching field, and unbind sets those
 * fields back to null. The binding can be used once, because unbind clears the stored target and a
 * second call throws.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class AcBookDetailActivityUnbinder<T extends AcBookDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind runs, and unbind uses it as its already-cleared check.
   */
  protected T target;

  public AcBookDetailActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is absent or has another type, and it names the
    // field in its message. The layout must therefore contain all of these ids.
    target.ivReBacIcon = finder.findRequiredViewAsType(source, R.id.ivReBacIcon, "field 'ivReBacIcon'", ImageView.class);
    target.tvReBacType = finder.findRequiredViewAsType(source, R.id.tvReBacType, "field 'tvReBacType'", TextView.class);
    target.tvReBacSum = finder.findRequiredViewAsType(source, R.id.tvReBacSum, "field 'tvReBacSum'", TextView.class);
    target.tvReBacSta = finder.findRequiredViewAsType(source, R.id.tvReBacSta, "field 'tvReBacSta'", TextView.class);
    target.tvReBacWay = finder.findRequiredViewAsType(source, R.id.tvReBacWay, "field 'tvReBacWay'", TextView.class);
    target.tvReBacSto = finder.findRequiredViewAsType(source, R.id.tvReBacSto, "field 'tvReBacSto'", TextView.class);
    target.tvReBacSta2 = finder.findRequiredViewAsType(source, R.id.tvReBacSta2, "field 'tvReBacSta2'", TextView.class);
    target.tvReBacTm = finder.findRequiredViewAsType(source, R.id.tvReBacTm, "field 'tvReBacTm'", TextView.class);
    target.tvReBacOrd = finder.findRequiredViewAsType(source, R.id.tvReBacOrd, "field 'tvReBacOrd'", TextView.class);
    target.tvReBacOrdName = finder.findRequiredViewAsType(source, R.id.tvReBacOrdName, "field 'tvReBacOrdName'", TextView.class);
    target.tvReBacRk = finder.findRequiredViewAsType(source, R.id.tvReBacRk, "field 'tvReBacRk'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the views be collected even while the activity object is
    // still reachable.
    target.ivReBacIcon = null;
    target.tvReBacType = null;
    target.tvReBacSum = null;
    target.tvReBacSta = null;
    target.tvReBacWay = null;
    target.tvReBacSto = null;
    target.tvReBacSta2 = null;
    target.tvReBacTm = null;
    target.tvReBacOrd = null;
    target.tvReBacOrdName = null;
    target.tvReBacRk = null;

    this.target = null;
  }
}
