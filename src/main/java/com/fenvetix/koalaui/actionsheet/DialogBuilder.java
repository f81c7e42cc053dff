package com.fenvetix.koalaui.actionsheet;

import android.support.v4.app.FragmentManager;

/**
 * Builds the koalaui dialogs.
 */
public class DialogBuilder {

    /**
     * @param theme dialog theme, 0 for the default
     * @param third text of a middle button; empty for none
     */
    public static ConfirmDialog createConfirmDialog(FragmentManager fm, int theme, String title, String message,
                                                    String left, String right, String third,
                                                    ConfirmDialog.Actions.OnButtonClick onButtonClick) {
        return new ConfirmDialog(fm, theme, title, message, left, right, third, onButtonClick);
    }
}
