/*
 * Wires the finish button of CompanyAuthenticateResultActivity: the constructor looks up the
 * required view and stores it as a Button in the activity's btnFinish field. It routes the
 * button's clicks through a debouncing listener to the activity's onClick. unbind reverses this
 * once; a second call throws IllegalStateException because target is already null.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class CompanyAuthenticateResultBinder<T extends CompanyAuthenticateResultActivity>
        implements Unbinder {
    protected T target;

    private View finishView;

    public CompanyAuthenticateResultBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.activity_company_authenticate_result_finish, "field 'btnFinish' and method 'onClick'");
        target.btnFinish = finder.castView(view, R.id.activity_company_authenticate_result_finish, "field 'btnFinish'", Button.class);
        // Kept so unbind can still detach the listener after btnFinish in the activity has been
        // cleared.
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnFinish = null;

        finishView.setOnClickListener(null);
        finishView = null;

        this.target = null;
    }
}
