/*
 * Shows the welcome screen's animated caption and a floating logo, bound from the activity with
 * the toolbar hidden. Nothing animates until start is called. stop cancels the logo animation and
 * lets go of the caption view.
 */
package com.fenvetix.qcodeapp.module.login.views;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.common.GifMovieView;
import com.fenvetix.qcodeapp.common.BaseActivity;

public class WelcomeView {

    @BindView(R.id.activity_welcome_text)
    GifMovieView gifText3;
    @BindView(R.id.activity_welcome_logo)
    ImageView ivBootPageLogo3;

    private ObjectAnimator animator;

    public WelcomeView(BaseActivity activity) {
        ButterKnife.bind(this,activity);
        activity.hideToolbar();
    }

    private void animateWelcome() {
        // logo上下浮动动画
        gifText3.setMovieResource(R.raw.activity_welcome_text);
        // Cancelling the previous animator first stops repeated start calls from running several
        // endless animations on the same logo.
        if (animator != null) {
            animator.cancel();
        }
        // Same keyframes and timing as the boot pages: two rises to -20 pixels and back per 2000
        // ms cycle, starting after 400 ms and repeating with no end.
        animator = ObjectAnimator.ofFloat(ivBootPageLogo3, "translationY", 0f, -7f, -15f, -20f, -15f, -7f, 0, -7f, -15f, -20f, -15f, -7f, 0);
        animator.setDuration(2000);
        animator.setStartDelay(400);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }
    
    public void start() {
    	animateWelcome();
	}
    
    /**
     * The null checks make a second stop call do nothing. Setting gifText3 to null also drops this
     * object's reference to the caption view.
     */
    public void stop() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		if (gifText3 != null) {
			gifText3.clearAnimation();
			gifText3 = null;
		}
	}
}
