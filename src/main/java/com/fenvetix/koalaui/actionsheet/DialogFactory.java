package com.fenvetix.koalaui.actionsheet;

import android.support.v4.app.FragmentManager;

/**
 * Creates the koalaui loading dialog.
 */
public class DialogFactory {

    /**
     * @param message text under the spinner; may be null
     */
    public static LoadingDialogFragment createLoadingDialog(FragmentManager fm, String message) {
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setUp(fm, message);
        return dialog;
    }
}
