/*
 * Binds a BindCodeActivity by constructing a BindCodeActivityUnbinder from the target, finder and
 * source object and returning it as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindCodeActivity_ViewBinder implements ViewBinder<BindCodeActivity> {
    @Override
    public Unbinder bind(Finder source, BindCodeActivity target, Object object) {
        return new BindCodeActivityUnbinder<>(target, source, object);
    }
}
