/*
 * Butter Knife binding hook for CompanyAuthenticateResultActivity: bind builds a
 * CompanyAuthenticateResultBinder from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CompanyAuthenticateResultActivity_ViewBinder implements ViewBinder<CompanyAuthenticateResultActivity> {
  @Override
  public Unbinder bind(Finder finder, CompanyAuthenticateResultActivity target, Object source) {
    return new CompanyAuthenticateResultBinder<>(target, finder, source);
  }
}
