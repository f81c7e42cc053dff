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
        return new LoadingDialogFragment(fm, message);
    }
}
