/*
 * Runs view animations: fadeIn and fadeOut switch visibility with a short alpha tween,
 * startFlyToCornerAnimation enlarges a button over its parent, shrinks it back into place and
 * later slides it off to the right, and fadeOutQuickly takes a button's alpha to zero. The two
 * static fields hold the last property animation of each kind, so a new call cancels one still
 * playing, even one started on another view. Both property-animation methods do nothing when
 * SdkVersionChecker.isSupported() returns false.
 */
package com.zaltevio.camerasdk.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewAnimator {

    /**
     * Last alpha animation from fadeOutQuickly, shared by all views, so only one such fade runs at
     * a time.
     */
    static ObjectAnimator alphaAnimator = null;
    /**
     * Last fly-to-corner set; a new call cancels it if it has started, whichever button it was
     * moving.
     */
    static AnimatorSet flyAnimatorSet = null;

    /**
     * The view is enabled even when it was already visible and the fade was skipped.
     */
    public static void fadeIn(View view) {
        fadeIn(view, 0.0f, 1.0f, 400);
        view.setEnabled(true);
    }


    public static void fadeIn(View view, float start, float end, long duration){
        // A view that is already visible gets no animation and no change of visibility.
        if(view.getVisibility() == View.VISIBLE)        return;
        view.setVisibility(View.VISIBLE);
        Animation alphaAnimation = new AlphaAnimation(start, end);
        alphaAnimation.setDuration(duration);
        view.startAnimation(alphaAnimation);
    }

    public static void fadeOut(View view) {
        fadeOut(view, 1.0f, 0.0f, 400);
    }

    public static void fadeOut(View view, float start, float end, long duration) {
        // Only a visible view is faded; its visibility becomes GONE in the same call, right after
        // the animation starts.
        if(view.getVisibility() == View.VISIBLE) {
            view.setEnabled(false);
            Animation alphaAnimation = new AlphaAnimation(start, end);
            alphaAnimation.setDuration(duration);
            view.startAnimation(alphaAnimation);
            view.setVisibility(View.GONE);
        }
    }

    @TargetApi(14)
    public static void startFlyToCornerAnimation(View button) {
        if(SdkVersionChecker.isSupported()) {
            if((flyAnimatorSet != null)
                    && (flyAnimatorSet.isStarted())) {
                flyAnimatorSet.cancel();
            }
            View parent = ((View) button.getParent());
            // Distance that puts the button's left edge on the parent's right edge; for example, a
            // parent 1080 wide and a button left of 440 give 640.
            float translateX = parent.getWidth() - button.getLeft();
            // Parent-to-button width ratio; the next line takes the height ratio. With a 1080x1920
            // parent and a 200x100 button they are 5.4 and 19.2, so ratio ends as 19.2.
            float ratioHeight = parent.getWidth() / (float)button.getWidth();
            float ratioWidth = parent.getHeight() / (float)button.getHeight();
            float ratio = ratioHeight;
            // start from the larger ratio so the button covers the parent
            if(!(ratioHeight > ratioWidth)) {
                ratio = ratioWidth;
            }



            // Button centre in parent coordinates. The starting translations are the parent centre
            // minus this, so the enlarged button begins centred on the parent. Integer division
            // drops half pixels.
            int buttonCenterX = button.getLeft() + button.getWidth()/2;
            int buttonCenterY =  button.getTop() + button.getHeight()/2;

            // move to right.
            ObjectAnimator translateBottom = ObjectAnimator
                    .ofFloat(button, "translationX", new float[]{0, translateX}).setDuration(1100);
            final float smallScale = 1.0f;
            // Waits 2900 ms, well after the 400 ms translationX tween ends, so the two animators
            // on translationX never run at once.
            translateBottom.setStartDelay(2900);


            ObjectAnimator translateBackAnimator = ObjectAnimator.ofFloat(
                    button, "translationY", (float)(parent.getHeight()/2 - buttonCenterY),
                    0.0f).setDuration(400);

            translateBackAnimator.addListener(new ViewRestoreListener(button));


            flyAnimatorSet = new AnimatorSet();

            // All five start together. For 400 ms the button shrinks from ratio to 1 while both
            // translations return to 0, and the delayed slide then runs from 2900 to 4000 ms.
            flyAnimatorSet.playTogether(
                    ObjectAnimator
                            .ofFloat(button, "scaleX",
                                    new float[]{ratio, smallScale}).setDuration(400),
                    ObjectAnimator
                            .ofFloat(button, "scaleY",
                                    new float[]{ratio, smallScale}).setDuration(400),
                    ObjectAnimator
                      .ofFloat(button, "translationX",
                              new float[]{(float)(parent.getWidth()/2 - buttonCenterX),
                                      0.0f}).setDuration(400),
                    translateBackAnimator,
                    translateBottom
            );

            flyAnimatorSet.addListener(new ScaleSetEndListener(button));

            flyAnimatorSet.start();
        }
    }

    @TargetApi(14)
    public static void fadeOutQuickly(View button) {
        if(SdkVersionChecker.isSupported()) {
            if((alphaAnimator != null)
                    && (alphaAnimator.isRunning())) {
                alphaAnimator.cancel();
            }
            // Starts at 0.3 rather than the view's current alpha, so the view jumps to 0.3 before
            // fading to 0 over 300 ms.
            alphaAnimator = ObjectAnimator
                    .ofFloat(button, "alpha",
                            new float[]{0.3f, 0.0f});
            alphaAnimator.setDuration(300);
            alphaAnimator.addListener(new AlphaEndListener(button));
            alphaAnimator.start();
        }
    }
}
