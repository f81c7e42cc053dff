package com.zaltevio.camerasdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the quick fade ends (or is cancelled by the next one) the view is hidden and made opaque
 * again for its next showing.
 */
public class AlphaEndListener extends AnimatorListenerAdapter {
    private final View view;

    public AlphaEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        view.setAlpha(1.0f);
    }
}
