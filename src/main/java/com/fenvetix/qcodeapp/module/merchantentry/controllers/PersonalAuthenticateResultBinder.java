/*
 * Binds the finish view of PersonalAuthenticateResultActivity to the activity's onClick handler
 * through a debouncing click listener, without storing the view in any activity field. unbind
 * detaches the listener and drops both references, and throws IllegalStateException if it is
 * called a second time.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class PersonalAuthenticateResultBinder<T extends PersonalAuthenticateResultActivity>
        implements Unbinder {
    protected T target;

    private View finishView;

    public PersonalAuthenticateResultBinder(final T target, Finder finder, Object source) {
        this.target = target;

        // Stored only so unbind can remove the listener later.
        finishView = finder.findRequiredView(source, R.id.activity_personal_authenticate_result_finish, "method 'onClick'");
        finishView.setOnClickListener(new DebouncingOnClickListener() {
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


        finishView.setOnClickListener(null);
        finishView = null;

        this.target = null;
    }
}
