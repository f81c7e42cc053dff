/*
 * ButterKnife binder for NoticeDetailActivity: it takes Resources from the source's context and
 * hands them to NoticeDetailBinder together with target, finder and source, as the activity's
 * @BindString field must be resolved from resources.
 */
package com.fenvetix.qcodeapp.module.noticing;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoticeDetailActivity_ViewBinder
        implements ViewBinder<NoticeDetailActivity> {
    @Override
    public Unbinder bind(Finder finder, NoticeDetailActivity target,
                                  Object source) {
        Resources res = finder.getContext(source).getResources();
        return new NoticeDetailBinder<>(target, finder, source, res);
    }
}
