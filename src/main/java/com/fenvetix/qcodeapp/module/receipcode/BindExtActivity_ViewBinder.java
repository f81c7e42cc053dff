/*
 * Binds a BindExtActivity by constructing a BindExtActivityUnbinder from the target, finder and
 * source object and returning it as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindExtActivity_ViewBinder implements ViewBinder<BindExtActivity> {
    @Override
    public Unbinder bind(Finder source, BindExtActivity target, Object object) {
        return new BindExtActivityUnbinder<>(target, source, object);
    }
}
