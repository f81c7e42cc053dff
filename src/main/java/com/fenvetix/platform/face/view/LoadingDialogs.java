/*
 * Creates loading dialogs that close themselves about one second after being shown. createDialog
 * builds an AutoDismissDialog with the given text, and its show starts a worker thread that
 * reports through a DialogCallback and then dismisses the dialog. The Handler is created in the
 * constructor, so posted callbacks run on the thread that built the dialog, while onStart runs on
 * the worker thread.
 */
package com.fenvetix.platform.face.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

public class LoadingDialogs {

    /**
     * onStart is called from the worker thread; the other three arrive through the Handler.
     */
    public static interface DialogCallback {
        public void onStart(Dialog dialog);
        public void onError(Dialog dialog, Exception exception);
        public void onShowing(Dialog dialog);
        public void onDismissed(Dialog dialog);
    }

    /**
     * 创建一个自动执行一定操作的一定时间会自动消失的弹出对话框;
     *
     */
    public static LoadingDialog createDialog(Context context, String text, final DialogCallback callback) {
        LoadingDialog autoDismissDialog = new AutoDismissDialog(context, callback);
        autoDismissDialog.setCancelable(true);
        // Back can cancel the dialog, but touches outside it cannot.
        autoDismissDialog.setCanceledOnTouchOutside(false);
        autoDismissDialog.dp(text);
        return autoDismissDialog;
    }

    public static class AutoDismissDialog extends LoadingDialog {

        private Handler handler;
        private DialogCallback callback;

        public AutoDismissDialog(Context context, DialogCallback callback) {
            super(context);
            this.callback = callback;
            handler = new Handler();
        }

        @Override
        public void show() {
            try {
                super.show();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            this.startAutoDismiss();
        }

        /**
         * Gives the anonymous Thread and Runnables a reference to the dialog, since their own this
         * is not the dialog.
         */
        private AutoDismissDialog self = this;

        private void startAutoDismiss() {
            new Thread() {
                public void run() {
                    try {
                        if (callback != null) {
                            callback.onStart(self);
                        }
                        sleep(1000);
                    } catch (final Exception exception) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(self, exception);
                                }
                            }
                        });
                        return;
                    } finally {
                        // Checked after the one-second wait: if the dialog was already cancelled,
                        // onDismissed is posted, otherwise onShowing, and dismiss runs either way.
                        if (!self.isShowing()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (callback != null) {
                                            callback.onDismissed(self);
                                        }
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (callback != null) {
                                            callback.onShowing(self);
                                        }
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                        }
                        self.dismiss();
                    }
                }
            }.start();
        }

    }

}
