package com.fenvetix.qcodeapp.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fenvetix.cloudpos.qcodeapp.R;

/**
 * One plain progress dialog for the whole app: showing it on a screen closes the one shown before.
 */
public class ProgressManager {

    private static ProgressDialog dialog;

    public static void showProgressDialog(Activity activity) {
        closeProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.progress_loading));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void closeProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // The dialog's screen is already gone.
                }
            }
            dialog = null;
        }
    }
}
