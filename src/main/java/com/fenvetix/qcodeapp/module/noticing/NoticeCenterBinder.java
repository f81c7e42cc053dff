/*
 * Connects a notice-center activity to its pull-to-refresh message list and transition layout when
 * constructed, and nulls both fields on unbind. Each lookup is required and typed, so a missing id
 * or a view of another class fails while binding.
 */
package com.fenvetix.qcodeapp.module.noticing;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

public class NoticeCenterBinder<T extends NoticeCenterActivity> implements Unbinder {

    protected T target;

    public NoticeCenterBinder(T target, Finder source, Object object) {

        this.target = target;

        target.plvMsgCenter = source.findRequiredViewAsType(object, R.id.plv_msg_center, "field 'plvMsgCenter'", PullToRefreshListView.class);
        target.transitionLayout = source.findRequiredViewAsType(object, R.id.transitionLayout, "field 'transitionLayout'", TransitionLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call clears the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.plvMsgCenter = null;
        target.transitionLayout = null;

        this.target = null;
    }
}
