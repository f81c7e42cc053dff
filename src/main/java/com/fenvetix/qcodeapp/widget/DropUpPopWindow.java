/*
 * Base popup that slides up from the bottom of the screen, full width, with the host activity
 * dimmed while it is open. The constructor inflates the layout, applies the window settings and
 * animation style, then hands the view to ViewInit for subclass setup. show places the window at
 * the bottom centre, lowers the activity window's alpha, and registers a dismiss listener that
 * restores it. Touches released above the content's top edge close the popup. The context must be
 * an Activity.
 */
package com.fenvetix.qcodeapp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fenvetix.cloudpos.qcodeapp.R;

public abstract class DropUpPopWindow extends PopupWindow {

    private final Context mTx;
    private final View view;
    private WindowManager.LayoutParams params;

    protected DropUpPopWindow(Context context, int layout) {
        mTx = context;
        view = LayoutInflater.from(mTx)
                .inflate(layout, null);
        dropUpConfig();
        ViewInit(view);
    }


    private void dropUpConfig() {
        this.setOutsideTouchable(true);
        // Dismiss when a touch is released above the content view
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getY is relative to the touched view and getTop is its offset in its parent, so
                // the check compares the release point against that offset.
                int top = view.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content, whether or not it dismisses.
                return true;
            }
        });
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Enter and exit use the dropUpWindStyle animation.
        this.setAnimationStyle(R.style.dropUpWindStyle);
    }

    public void show(View view) {
        // Bottom, horizontally centred placement with zero offsets; the anchor view only supplies
        // the window token.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Dimming needs an Activity context, or the cast throws ClassCastException.
        params = ((Activity) this.mTx).getWindow().getAttributes();
        params.alpha = 0.7f;
        ((Activity) DropUpPopWindow.this.mTx).getWindow().setAttributes(params);

        // Each show replaces the listener; it restores alpha 1 when the popup closes by any route.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                params = ((Activity) DropUpPopWindow.this.mTx).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) DropUpPopWindow.this.mTx).getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Called from the constructor with the inflated view, before subclass fields are initialised.
     */
    protected abstract void ViewInit(View view);

}
