/*
 * Holds five string constants naming check states: succeeded, failed, in progress, not yet checked
 * and not shown.
 */
package com.fenvetix.qcodeapp.module.merchantentry.wedgit;

public class CheckState {
    public final static String SUCCESS = "CHECK_SUCCESS";
    public final static String FAIL = "CHECK_FAIL";
    public static final String CHECKING = "CHECK_CHECKING";
    public static final String UNCHECKED = "UN_CHECK";
    public static final String HIDDEN = "NOT_SHOW";
}
