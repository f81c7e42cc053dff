/*
 * Shows an indeterminate ProgressDialog with a message inside a fragment. A cancel reaches the
 * Callback after the base class has handled it, and every dismissal reaches the dismiss listener
 * the same way. The callback and listener are plain fields set after construction, like the
 * message.
 */
package com.fenvetix.koalaui.actionsheet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * A spinner with a message. The callback hears a cancel (back key or touch outside while
 * cancelable); the dismiss listener hears every dismissal.
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    public interface Callback {
        void onCancel();
    }

    /**
     * Kept in a field only, so a fragment that the system recreates through the no-argument
     * constructor shows no message.
     */
    private String message;
    private Callback callback;
    private DialogInterface.OnDismissListener onDismissListener;

    public LoadingDialogFragment() {
    }

    LoadingDialogFragment(FragmentManager fm, String message) {
        super(fm, STYLE_NORMAL, 0);
        this.message = message;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The base call runs first, so the fragment has handled the cancel before the callback
        // hears of it; a cancel is then followed by onDismiss.
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super must run so that the fragment removes itself; the listener then hears of every
        // dismissal, whether from dismiss() or from a cancel.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
