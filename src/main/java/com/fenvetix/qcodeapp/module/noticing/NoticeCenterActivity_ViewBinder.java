/*
 * ButterKnife binder for NoticeCenterActivity: bind passes target, finder and source to a new
 * NoticeCenterBinder and returns it as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.noticing;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoticeCenterActivity_ViewBinder
        implements ViewBinder<NoticeCenterActivity> {
    @Override
    public Unbinder bind(Finder finder, NoticeCenterActivity target,
                                  Object source) {
        return new NoticeCenterBinder<>(target, finder, source);
    }
}
