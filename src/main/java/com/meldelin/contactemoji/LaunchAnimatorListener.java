/*
 * When the animation it is attached to ends, marks the fragment started, calls its schedule and
 * plays launchImage's frame sequence once over 5600 ms. The sequence steps imageResource between
 * the ids of launch_frame_000 and launch_frame_112, so it relies on those drawables having
 * consecutive ids. On Android a cancelled animation also reaches onAnimationEnd, so cancelling
 * still runs this.
 */
package com.meldelin.contactemoji;

import android.animation.Animator;
import android.animation.ObjectAnimator;

final class LaunchAnimatorListener implements Animator.AnimatorListener {
    final LaunchFragment fragment;
    LaunchAnimatorListener(LaunchFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        fragment.started = true;
        fragment.schedule();
        ObjectAnimator frameAnimator = ObjectAnimator.ofInt(fragment.launchImage, "imageResource", new int[]{
                R.drawable.launch_frame_000, R.drawable.launch_frame_112
        });
        frameAnimator.setDuration(5600);
        frameAnimator.start();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }
}
