package com.zaltevio.camerasdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Puts the view back on its layout row when its vertical move ends or is cancelled half way.
 */
public class ViewRestoreListener extends AnimatorListenerAdapter {
    private final View view;

    public ViewRestoreListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setTranslationY(0);
    }
}
