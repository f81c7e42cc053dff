/*
 * Builds and shows CommDialog prompts for callers, and keeps a weak reference to the most recent
 * one in a static field. Every show method except showH5AgreementDialog first dismisses the dialog
 * that field still points to, then builds a new dialog through its Builder, shows it unless the
 * activity is finishing, and records it. The shorter overloads fill the title with the common tip
 * string and, where no button text is given, the common confirm string, then delegate to the full
 * versions. Variants that take a listener forward button clicks to it and leave dismissal to the
 * caller.
 */
package com.fenvetix.qcodeapp.util;

import android.support.v4.app.FragmentActivity;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.widget.CommDialog;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class DialogManager {
    /**
     * Last dialog recorded by the show methods. The weak reference lets the dialog be collected
     * once it is gone, so get() may return null; both the field and get() are checked before
     * dismissing. The field is overwritten even when the dialog was not shown.
     */
    private static WeakReference<CommDialog> mDialog;

    public static void showKnowDialog(final FragmentActivity context, String content) {
        showKnowDialog(context, context.getResources().getString(R.string.common_tip), content, context.getResources().getString(R.string.common_confirm));
    }


    /**
     * Resolves content as a string resource ID before delegating, so it must name a valid string
     * resource.
     */
    public static void showKnowDialog(final FragmentActivity context, int content) {
        showKnowDialog(context, context.getResources().getString(R.string.common_tip), context.getResources().getString(content), context.getResources().getString(R.string.common_confirm));
    }


    /**
     * Shows a prompt with only the middle button. Its own listener dismisses the dialog on any
     * click and on onDestroy, so callers need no listener.
     */
    public static void showKnowDialog(final FragmentActivity context, String title, String content, String middle) {
        // Closes the previous dialog first, so a new prompt replaces it instead of stacking on top
        // of it.
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().dismissAllowingStateLoss();
        }
        final CommDialog commDialog = new CommDialog(context.getSupportFragmentManager());
        // Builder is an inner class of CommDialog and the listener is an inner class of Builder,
        // so each is created from its enclosing instance.
        CommDialog.Builder builder = commDialog.new Builder(title);
        builder.setMessage(content)
                .setMiddleButtonText(middle)
                .setButtonClickListener(Objects.requireNonNull(builder).new AlertDialogClickListener() {
                    @Override
                    public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog alertDialog) {
                        commDialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onDestroy() {
                        commDialog.dismissAllowingStateLoss();
                    }
                });
        commDialog.setBuilder(builder);

        // A finishing activity skips show(), but the dialog is still recorded below.
        if (!context.isFinishing()) {
            commDialog.show();
        }
        mDialog = new WeakReference<>(commDialog);
    }

    public static void showKnowDialog(final FragmentActivity context, String content, String middle, AlertDialogClickListener listener) {
        showKnowDialog(context, context.getResources().getString(R.string.common_tip), content, middle, listener);
    }

    /**
     * Like the four-argument version, but clicks go to the caller's listener. That listener must
     * be non-null and must dismiss the dialog itself; onDestroy still dismisses it here.
     */
    public static void showKnowDialog(final FragmentActivity context, String title, String content, String middle,
                                      final AlertDialogClickListener listener) {
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().dismissAllowingStateLoss();
        }
        final CommDialog commDialog = new CommDialog(context.getSupportFragmentManager());
        CommDialog.Builder builder = commDialog.new Builder(title);
        // Adapts DialogManager.AlertDialogClickListener to the Builder's own listener type, which
        // is a different class.
        CommDialog.Builder.AlertDialogClickListener alertDialogClickListener = Objects.requireNonNull(builder).new AlertDialogClickListener() {
            @Override
            public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog alertDialog) {
                listener.clickCallBack(buttonType, alertDialog);
            }

            @Override
            public void onDestroy() {
                commDialog.dismissAllowingStateLoss();
            }
        };
        builder.setMessage(content).setMiddleButtonText(middle).setButtonClickListener(alertDialogClickListener);
        commDialog.setBuilder(builder);
        if (!context.isFinishing()) {
            commDialog.show();
        }
        mDialog = new WeakReference<>(commDialog);
    }

    public static void showKnowDialogNoClose(final FragmentActivity context, String content, String middle,
                                             final AlertDialogClickListener listener) {
        showKnowDialogNoClose(context, context.getResources().getString(R.string.common_tip), content, middle, listener);
    }


    /**
     * Defaults both the title and the button text, taking only the content and a listener.
     */
    public static void showKnowDialogNoClose(final FragmentActivity context, String content,
                                             final AlertDialogClickListener listener) {
        showKnowDialogNoClose(context, context.getResources().getString(R.string.common_tip), content,
                context.getResources().getString(R.string.common_confirm), listener);
    }


    /**
     * Same as the listener version of showKnowDialog, plus setCancelable(false) before showing.
     */
    public static void showKnowDialogNoClose(final FragmentActivity context, String title, String content, String middle,
                                             final AlertDialogClickListener listener) {
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().dismissAllowingStateLoss();
        }
        final CommDialog commDialog = new CommDialog(context.getSupportFragmentManager());
        CommDialog.Builder builder = commDialog.new Builder(title);
        CommDialog.Builder.AlertDialogClickListener alertDialogClickListener = Objects.requireNonNull(builder).new AlertDialogClickListener() {
            @Override
            public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog alertDialog) {
                listener.clickCallBack(buttonType, alertDialog);
            }

            @Override
            public void onDestroy() {
                commDialog.dismissAllowingStateLoss();
            }
        };
        builder.setMessage(content).setMiddleButtonText(middle).setButtonClickListener(alertDialogClickListener);
        commDialog.setBuilder(builder);
        commDialog.setCancelable(false);
        if (!context.isFinishing()) {
            commDialog.show();
        }
        mDialog = new WeakReference<>(commDialog);
    }

    /**
     * Two-button prompt with left and right texts. The caller's listener receives which button was
     * pressed and must dismiss the dialog.
     */
    public static void showDialog(final FragmentActivity context, String title, String content, String left, String right,
                                  final AlertDialogClickListener listener) {
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().dismissAllowingStateLoss();
        }
        final CommDialog commDialog = new CommDialog(context.getSupportFragmentManager());
        CommDialog.Builder builder = commDialog.new Builder(title);
        CommDialog.Builder.AlertDialogClickListener alertDialogClickListener = Objects.requireNonNull(builder).new AlertDialogClickListener() {
            @Override
            public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog alertDialog) {
                listener.clickCallBack(buttonType, alertDialog);
            }

            @Override
            public void onDestroy() {
                commDialog.dismissAllowingStateLoss();
            }
        };
        builder.setMessage(content)
                .setLeftButtonText(left)
                .setRightButtonText(right)
                .setButtonClickListener(alertDialogClickListener);
        commDialog.setBuilder(builder);

        if (!context.isFinishing()) {
            commDialog.show();
        }
        mDialog = new WeakReference<>(commDialog);
    }


    /**
     * Identical to showDialog except that setCancelable(false) is applied before showing.
     */
    public static void showDialogNoCache(final FragmentActivity context, String title, String content, String left, String right,
                                         final AlertDialogClickListener listener) {
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().dismissAllowingStateLoss();
        }
        final CommDialog commDialog = new CommDialog(context.getSupportFragmentManager());
        CommDialog.Builder builder = commDialog.new Builder(title);
        CommDialog.Builder.AlertDialogClickListener alertDialogClickListener = Objects.requireNonNull(builder).new AlertDialogClickListener() {
            @Override
            public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog alertDialog) {
                listener.clickCallBack(buttonType, alertDialog);
            }

            @Override
            public void onDestroy() {
                commDialog.dismissAllowingStateLoss();
            }
        };
        builder.setMessage(content)
                .setLeftButtonText(left)
                .setRightButtonText(right)
                .setButtonClickListener(alertDialogClickListener);
        commDialog.setBuilder(builder);

        commDialog.setCancelable(false);
        if (!context.isFinishing()) {
            commDialog.show();
        }
        mDialog = new WeakReference<>(commDialog);
    }

    public static void showDialog(final FragmentActivity context, String content, String left, String right,
                                  final AlertDialogClickListener listener) {

        showDialog(context, context.getResources().getString(R.string.common_tip), content, left, right, listener);
    }


    /**
     * Shows a DialogAgreement for the given url without touching mDialog, so it neither closes nor
     * is closed by the other prompts.
     */
    public static void showH5AgreementDialog(FragmentActivity context, String url) {
        new DialogAgreement(context.getSupportFragmentManager(), url).show();
    }


    /**
     * Concrete base class with an empty clickCallBack, so subclasses override only what they need.
     * A subclass that does not override it leaves the dialog open on every click in the listener
     * variants.
     */
    public static class AlertDialogClickListener {
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog alertDialog) {

        }
    }
}
