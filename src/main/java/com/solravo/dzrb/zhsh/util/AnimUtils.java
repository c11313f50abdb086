/*
 * Slides one view down out of sight and back up when the user drags on another view. A touch
 * listener on the listening view compares the Y of each move event with the previous one. A rise
 * of more than 5 pixels hides the moving view by animating translationY from 0 to 200 over 500 ms,
 * and a drop of more than 5 pixels brings it back. All state is static and shared by every
 * listener and call: isShow tracks visibility, isUp asks the next move to take a fresh baseline,
 * and isAnim, toggled by the animator listener, blocks touch handling while an animation runs.
 */
package com.solravo.dzrb.zhsh.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class AnimUtils {

    /**
     * Starts true, so the first upward drag hides the view and a downward drag does nothing until
     * then.
     */
    private static boolean isShow = true;
    private static boolean isUp;
    private static boolean isAnim;
    private static View lastView;

    @SuppressLint("NewApi")
    public static void setObjectAnimator(final View listenerView,final View moveView) {
        // Set so that a move arriving without a preceding down event takes its own Y as the
        // baseline instead of a stale startY.
        isUp = true;
        listenerView.setOnTouchListener(new View.OnTouchListener() {
            float startY;
            float newY;
            float dY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While an animation runs, every event is ignored, down and up included, so isUp
                // and startY keep their old values.
                if (!isAnim) {
                    System.out.println("" + event.getAction());
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isUp = false;
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            isUp = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A move right after an up, or after a show or hide, takes its own Y
                            // as the baseline, giving dY 0 for that event.
                            if (isUp) {
                                startY = event.getY();
                                isUp = false;
                            }
                            newY = event.getY();
                            dY = newY - startY;
                            // Y grows downward, so with startY 300 and newY 290, dY is -10: the
                            // finger moved up and a shown view is hidden.
                            if ((dY < -5) && isShow) {
                                hideBackBtn(moveView);
                            }
                            if ((dY > 5) && !isShow) {
                                showBackBtn(moveView);
                            }
                            // The baseline moves with every event, so the 5-pixel threshold
                            // applies per event. A slow drag of 3 pixels per move never triggers.
                            startY = newY;
                            break;
                    }
                }
                // Returning false leaves the touch unconsumed, so the listening view still handles
                // it, for example by scrolling.
                return false;
            }
        });
    }

    public static void resetView(View moveView){
        // Animates only when the view is hidden, so calling this on a shown view does not replay
        // the slide-in.
        if (!isShow) {
            showBackBtn(moveView);
        }
    }

    @SuppressLint("NewApi")
    public static void showBackBtn(View view) {
        // Set before the animation starts, so a move during the 500 ms already sees the new state.
        isShow = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",
                200, 0);
        objectAnimator.addListener(new MyAnimatorListener());
        objectAnimator.setDuration(500).start();
        System.out.println("showBackBtn");
        // Forces the next handled move to take a fresh baseline rather than measure from a
        // position before the animation.
        isUp = true;
    }

    @SuppressLint("NewApi")
    public static void hideBackBtn(View view) {
        // Mirrors showBackBtn: the view slides from 0 to 200 pixels below its layout position.
        isShow = false;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",
                0, 200);
        objectAnimator.addListener(new MyAnimatorListener());
        objectAnimator.setDuration(500).start();
        System.out.println("hideBackBtn");
        isUp = true;
    }

    @SuppressLint("NewApi")
    private static class MyAnimatorListener implements Animator.AnimatorListener{
        @Override
        public void onAnimationStart(Animator animation) {
            isAnim = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isAnim = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    }
}
