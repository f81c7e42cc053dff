/*
 * Thin builder around a LoadingDialogFragment made by DialogFactory for the activity's support
 * fragment manager: create it, chain setCallback and setCancelable, then show and later dismiss.
 */
package com.fenvetix.platform.route;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.fenvetix.koalaui.actionsheet.DialogFactory;
import com.fenvetix.koalaui.actionsheet.LoadingDialogFragment;

public class LoadingDialog {

    private final LoadingDialogFragment dialog;

    private LoadingDialog(FragmentActivity activity, String message) {
        dialog = DialogFactory.createLoadingDialog(activity.getSupportFragmentManager(), message);
    }

    public static LoadingDialog create(FragmentActivity activity) {
        // A null message is handed to DialogFactory as is.
        return create(activity, null);
    }

    public static LoadingDialog create(FragmentActivity activity, String message) {
        return new LoadingDialog(activity, message);
    }

    public LoadingDialog setCallback(final LoadingDialogFragment.Callback callback,
                                     DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(dismissListener);
        dialog.setCallback(callback);
        return this;
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                // Dismissing with state loss allowed lets this run after the activity saved its
                // state; any exception is swallowed so dismiss never throws.
                dialog.dismissAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }
}
