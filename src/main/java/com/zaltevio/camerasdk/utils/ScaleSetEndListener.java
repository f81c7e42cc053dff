package com.zaltevio.camerasdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the fly-to-corner set has carried the view out at the right, the view is hidden and its
 * scale and move are undone, so it shows as laid out next time.
 */
public class ScaleSetEndListener extends AnimatorListenerAdapter {
    private final View view;

    public ScaleSetEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }
}
