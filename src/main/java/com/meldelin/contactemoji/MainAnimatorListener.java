package com.meldelin.contactemoji;

import android.animation.Animator;

/**
 * fabAnimating is true only while the animation runs. A cancelled animation still reaches
 * onAnimationEnd, which clears the flag.
 */
final class MainAnimatorListener implements Animator.AnimatorListener {
    final MainActivity activity;
    MainAnimatorListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.fabAnimating = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        activity.fabAnimating = true;
    }
}
