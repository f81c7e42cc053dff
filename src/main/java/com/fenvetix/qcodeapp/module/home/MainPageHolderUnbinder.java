/*
 * Binds nine view fields of a main-page list row holder to views found in a source by resource id,
 * then clears them again. The constructor looks each view up through the Finder and stores it on
 * the holder. unbind nulls those same fields and drops the holder reference. The calls must run in
 * order: construct once, then unbind once, because a second unbind finds the stored holder already
 * null and throws.
 */
package com.fenvetix.qcodeapp.module.home;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class MainPageHolderUnbinder<T extends MainPageListAdapter.ViewHolder> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so null here marks a holder that has already
     * been unbound.
     */
    protected T target;

    public MainPageHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup asks for a required view of the given type, and the string names the field
        // so that a failed lookup reports which binding broke.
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
        // Reading the field once into a local means the null check and the clearing both act on
        // the same holder.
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
            // The reference is dropped last, so any further unbind call hits the null check above
            // and throws.
            this.target = null;
        }
    }
}
