/*
 * Butter Knife binder for ChangeMerchantActivity: bind hands the target, finder and source to a
 * new ChangeMerchantActivityBinding and returns it as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.increaselimit.controllers;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangeMerchantActivity_ViewBinder implements ViewBinder<ChangeMerchantActivity> {
    @Override
    public Unbinder bind(Finder finder, ChangeMerchantActivity target, Object source) {
        return new ChangeMerchantActivityBinding<>(target, finder, source);
    }
}
