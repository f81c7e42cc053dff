/*
 * A non-cancelable message dialog built from the lkl_dialog layout, with a main message, two
 * optional sub-messages, an optional title and a right-hand button that dismisses it. Setters fill
 * the text views, and getters hand out the views so callers can restyle or rewire them.
 */
package com.fenvetix.platform.face.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.platform.R;

public class MessageDialog extends Dialog {

    private TextView messageView;
    private TextView subMessageView;
    private TextView subMessageView2;
    private TextView rightButton;
    private TextView titleView;

    public MessageDialog(Context context) {
        super(context, R.style.lkl_dialogstyle);
        setContentView(R.layout.lkl_dialog);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
        subMessageView = (TextView) findViewById(R.id.tv_dialog_message1);
        subMessageView2 = (TextView) findViewById(R.id.tv_dialog_message2);

        rightButton = (TextView) findViewById(R.id.tv_dialog_right);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        // This default click only dismisses; a caller that replaces it through getRightButton has
        // to dismiss the dialog itself.
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MessageDialog.this.dismiss();
            }
        });

        // Back cannot close the dialog, so the right button or a caller's dismiss is the way out.
        this.setCancelable(false);
        this.dismiss();
    }

    public void setMessage(String message) {
        // Null or empty input keeps the previous text.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public void setSubMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            // A sub-message view is made visible only when it gets non-empty text; empty input
            // never hides one shown earlier.
            subMessageView.setVisibility(View.VISIBLE);
            subMessageView.setText(message);
        }
    }

    public void setSubMessage2(String message) {
        if (!TextUtils.isEmpty(message)) {
            subMessageView2.setVisibility(View.VISIBLE);
            subMessageView2.setText(message);
        }
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void showTitle(String titleMsg) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(titleMsg);
    }

}
