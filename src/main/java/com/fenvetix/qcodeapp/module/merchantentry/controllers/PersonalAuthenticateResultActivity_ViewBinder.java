/*
 * Butter Knife binding hook for PersonalAuthenticateResultActivity: bind builds a
 * PersonalAuthenticateResultBinder from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class PersonalAuthenticateResultActivity_ViewBinder implements ViewBinder<PersonalAuthenticateResultActivity> {
  @Override
  public Unbinder bind(Finder finder, PersonalAuthenticateResultActivity target, Object source) {
    return new PersonalAuthenticateResultBinder<>(target, finder, source);
  }
}
