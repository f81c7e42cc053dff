/*
 * Base popup that inflates a layout and shows it below an anchor view, full width and wrapping its
 * height. While it is showing, the host activity's window is dimmed to 0.7 alpha, and a dismiss
 * listener sets it back to 1. Subclasses fill in the inflated view through ViewInit, and the
 * context must be an Activity for show to work.
 */
package com.fenvetix.qcodeapp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class DropDownPopWindow extends PopupWindow {

    private final Context mTx;
    private final View view;
    private WindowManager.LayoutParams params;

    /**
     * ViewInit runs inside this constructor, before any subclass field initialisers, so subclasses
     * must not rely on their own fields there.
     */
    protected DropDownPopWindow(Context context, int layout) {
        mTx = context;
        view = LayoutInflater.from(mTx).inflate(layout, null);
        dropDownConfig();
        ViewInit(view);
    }


    private void dropDownConfig() {
        // The later setFocusable(true) wins, so the window ends up focusable.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Semi-transparent black background behind the content.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void show(View view) {
        showAsDropDown(view);
        lsn();
    }

    // Dims the activity window while shown and restores it on dismiss
    private void lsn() {
        // Casting the stored context means show throws ClassCastException unless the popup was
        // built with an Activity.
        params = ((Activity) this.mTx).getWindow().getAttributes();
        params.alpha = 0.7f;
        ((Activity) DropDownPopWindow.this.mTx).getWindow().setAttributes(params);

        // The listener is set again on each show and replaces the previous one; it re-reads the
        // attributes rather than reusing the dimmed copy.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                params = ((Activity) DropDownPopWindow.this.mTx).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) DropDownPopWindow.this.mTx).getWindow().setAttributes(params);
            }
        });
    }

    protected abstract void ViewInit(View view);

    /**
     * Dismissing also fires the listener, which restores full window alpha.
     */
    public void hide() {
        dismiss();
    }
}
