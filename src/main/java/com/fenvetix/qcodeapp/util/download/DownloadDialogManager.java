/*
 * Shows non-cancelable CommDialogs through static methods. Each call dismisses the dialog kept
 * from the previous call, builds a new one with a title, message and button texts, and keeps it
 * only weakly. Clicks are forwarded to the caller's listener, and when the dialog is destroyed its
 * own listener dismisses it.
 */
package com.fenvetix.qcodeapp.util.download;

import android.support.v4.app.FragmentActivity;

import com.fenvetix.qcodeapp.widget.CommDialog;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * 描述：弹框管理类
 */
public class DownloadDialogManager {
    /**
     * Held weakly so that a dismissed dialog can be collected; a cleared reference simply skips
     * the dismissal.
     */
    private static WeakReference<CommDialog> mDialog;

    /**
     * Only the right slot gets text, so CommDialog hides the left and middle buttons and draws a
     * single button. listener must not be null, because every click is forwarded to it.
     */
    public static void showKnowDialogNoClose(FragmentActivity activity, String title, String message,
                                             String rightButton, final AlertDialogClickListener listener){
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().dismissAllowingStateLoss();
        }
        final CommDialog downloadDialog = new CommDialog(activity.getSupportFragmentManager());
        // Builder and its listener are inner classes, so they are created through the dialog and
        // builder instances and write straight into that dialog.
        CommDialog.Builder builder = downloadDialog.new Builder(title);
        CommDialog.Builder.AlertDialogClickListener clickListener = Objects.requireNonNull(builder).new AlertDialogClickListener(){
            @Override
            public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog dialog) {
                listener.clickCallBack(buttonType,dialog);
            }

            // Called from CommDialog.onDestroy, so destruction ends in a dismissal that tolerates
            // lost state.
            @Override
            public void onDestroy() {
                downloadDialog.dismissAllowingStateLoss();
            }
        };
        builder.setMessage(message);
        builder.setRightButtonText(rightButton);
        builder.setButtonClickListener(clickListener);
        downloadDialog.setBuilder(builder);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        mDialog = new WeakReference<>(downloadDialog);
    }

    /**
     * Left and right texts are set while the middle slot stays empty, which gives the two-button
     * layout with the left and right backgrounds.
     */
    public static void showDialog(FragmentActivity activity, String title, String message, String leftButton, String rightButton, final AlertDialogClickListener listener) {
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().dismissAllowingStateLoss();
        }
        final CommDialog downloadDialog = new CommDialog(activity.getSupportFragmentManager());
        CommDialog.Builder builder = downloadDialog.new Builder(title);
        CommDialog.Builder.AlertDialogClickListener clickListener = Objects.requireNonNull(builder).new AlertDialogClickListener(){
            @Override
            public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog dialog) {
                listener.clickCallBack(buttonType,dialog);
            }

            @Override
            public void onDestroy() {
                downloadDialog.dismissAllowingStateLoss();
            }
        };
        builder.setMessage(message);
        builder.setLeftButtonText(leftButton);
        builder.setRightButtonText(rightButton);
        builder.setButtonClickListener(clickListener);
        downloadDialog.setBuilder(builder);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        mDialog = new WeakReference<>(downloadDialog);
    }

    /**
     * Does nothing on click by default; callers override clickCallBack.
     */
    public static class AlertDialogClickListener{
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog dialog){}
    }
}
