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
    public final void onAnimationCancel(Animator paramAnimator) {
    }

    @Override
    public final void onAnimationEnd(Animator paramAnimator) {
        activity.fabAnimating = false;
    }

    @Override
    public final void onAnimationRepeat(Animator paramAnimator) {
    }

    @Override
    public final void onAnimationStart(Animator paramAnimator) {
        activity.fabAnimating = true;
    }
}
