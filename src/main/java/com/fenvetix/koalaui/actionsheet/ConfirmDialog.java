package com.fenvetix.koalaui.actionsheet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

/**
 * A title, a message and up to three buttons (left, right and a third in the middle); a click
 * goes to {@link Actions.OnButtonClick} with the button and the dialog. Built by
 * {@link DialogBuilder#createConfirmDialog}.
 */
public class ConfirmDialog extends BaseDialogFragment {

    public interface Actions {
        enum Button {LEFT_BUTTON, RIGHT_BUTTON, MIDDLE_BUTTON}

        interface OnButtonClick {
            void onClick(Button button, ConfirmDialog dialog);
        }
    }

    private String title;
    private String message;
    private String leftText;
    private String rightText;
    private String thirdText;
    private Actions.OnButtonClick onButtonClick;

    public ConfirmDialog() {
    }

    ConfirmDialog(FragmentManager fm, int theme, String title, String message, String left, String right,
                  String third, Actions.OnButtonClick onButtonClick) {
        super(fm, STYLE_NORMAL, theme);
        this.title = title;
        this.message = message;
        this.leftText = left;
        this.rightText = right;
        this.thirdText = third;
        this.onButtonClick = onButtonClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated from saved state (after a rotation, say), it has lost its texts and its click
        // callback, which are kept in fields only: it closes instead of showing empty.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme())
                .setTitle(title).setMessage(message);
        if (!TextUtils.isEmpty(leftText)) {
            builder.setNegativeButton(leftText, click(Actions.Button.LEFT_BUTTON));
        }
        if (!TextUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, click(Actions.Button.RIGHT_BUTTON));
        }
        if (!TextUtils.isEmpty(thirdText)) {
            builder.setNeutralButton(thirdText, click(Actions.Button.MIDDLE_BUTTON));
        }
        return builder.create();
    }

    private DialogInterface.OnClickListener click(final Actions.Button button) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onButtonClick != null) {
                    onButtonClick.onClick(button, ConfirmDialog.this);
                }
            }
        };
    }
}
