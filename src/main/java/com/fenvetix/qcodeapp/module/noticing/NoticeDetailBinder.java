/*
 * Fills eleven view fields of a notice-detail activity from the layout and loads one string
 * resource into it, then clears the views on unbind. Views are found as required and typed, so a
 * missing or mismatched one fails at construction. Unbind clears only the view references and
 * leaves the string field set.
 */
package com.fenvetix.qcodeapp.module.noticing;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class NoticeDetailBinder<T extends NoticeDetailActivity> implements Unbinder {
    protected T target;

    /**
     * The resources argument is used only for the fund pack money string; all views come from the
     * finder and the source object.
     */
    public NoticeDetailBinder(T target, Finder source, Object object, Resources resources) {
        this.target = target;

        target.ivReBacIcon = source.findRequiredViewAsType(object, R.id.ivReBacIcon, "field 'ivReBacIcon'", ImageView.class);
        target.tvReBacType = source.findRequiredViewAsType(object, R.id.tvReBacType, "field 'tvReBacType'", TextView.class);
        target.tvReBacSum = source.findRequiredViewAsType(object, R.id.tvReBacSum, "field 'tvReBacSum'", TextView.class);
        target.tvReBacSta = source.findRequiredViewAsType(object, R.id.tvReBacSta, "field 'tvReBacSta'", TextView.class);
        target.tvReBacWay = source.findRequiredViewAsType(object, R.id.tvReBacWay, "field 'tvReBacWay'", TextView.class);
        target.tvReBacSto = source.findRequiredViewAsType(object, R.id.tvReBacSto, "field 'tvReBacSto'", TextView.class);
        target.tvReBacSta2 = source.findRequiredViewAsType(object, R.id.tvReBacSta2, "field 'tvReBacSta2'", TextView.class);
        target.tvReBacTm = source.findRequiredViewAsType(object, R.id.tvReBacTm, "field 'tvReBacTm'", TextView.class);
        target.tvReBacOrd = source.findRequiredViewAsType(object, R.id.tvReBacOrd, "field 'tvReBacOrd'", TextView.class);
        target.tvReBacOrdName = source.findRequiredViewAsType(object, R.id.tvReBacOrdName, "field 'tvReBacOrdName'", TextView.class);
        target.tvReBacRk = source.findRequiredViewAsType(object, R.id.tvReBacRk, "field 'tvReBacRk'", TextView.class);
        target.mFundPackMoney = resources.getString(R.string.fund_pack_money);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the target reference is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Clearing the target is what makes a repeated unbind fail the check above.
        this.target = null;
    }
}
