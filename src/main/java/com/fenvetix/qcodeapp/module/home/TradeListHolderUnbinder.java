/*
 * Binds nine view fields of a trade-list row holder to views looked up by resource id from a
 * source, and clears them on unbind. The constructor fills every field through the Finder. unbind
 * nulls the same fields and then forgets the holder. Construction must come before unbind, and
 * unbind works only once: a repeated call sees the null holder and throws IllegalStateException.
 */
package com.fenvetix.qcodeapp.module.home;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class TradeListHolderUnbinder<T extends TradeListAdapter.ViewHolder> implements Unbinder {
    /**
     * Holds the bound holder until unbind, and is null afterwards, which is how a repeated unbind
     * is detected.
     */
    protected T target;

    public TradeListHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // The type argument makes the Finder return the view already cast, and the quoted field
        // name labels the error if the view is absent.
        target.tvTopLeft = finder.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
        target.ivTopRight = finder.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
        target.rlTopView = finder.findRequiredViewAsType(source, R.id.rl_top_view, "field 'rlTopView'", RelativeLayout.class);
        target.ivLeftIcon = finder.findRequiredViewAsType(source, R.id.iv_left_icon, "field 'ivLeftIcon'", ImageView.class);
        target.tvCenterTop = finder.findRequiredViewAsType(source, R.id.tv_center_top, "field 'tvCenterTop'", TextView.class);
        target.tvCenterBottom = finder.findRequiredViewAsType(source, R.id.tv_center_bottom, "field 'tvCenterBottom'", TextView.class);
        target.tvRightTop = finder.findRequiredViewAsType(source, R.id.tv_right_top, "field 'tvRightTop'", TextView.class);
        target.tvRightBottom = finder.findRequiredViewAsType(source, R.id.tv_right_bottom, "field 'tvRightBottom'", TextView.class);
        target.llLine = finder.findRequiredViewAsType(source, R.id.ll_line, "field 'llLine'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the check and the nulling working on one reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.tvTopLeft = null;
            target.ivTopRight = null;
            target.rlTopView = null;
            target.ivLeftIcon = null;
            target.tvCenterTop = null;
            target.tvCenterBottom = null;
            target.tvRightTop = null;
            target.tvRightBottom = null;
            target.llLine = null;
            // Cleared after the view fields, so the holder is fully released before the unbinder
            // reports itself as unbound.
            this.target = null;
        }
    }
}
