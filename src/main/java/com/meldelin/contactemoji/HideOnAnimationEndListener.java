/*
 * Hides the TextItem that an ObjectAnimator was driving once that animation ends. It only works on
 * ObjectAnimators whose target is a TextItem, since any other animator makes the casts throw.
 * Cancel, repeat and start do nothing here.
 */
package com.meldelin.contactemoji;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.selvirel.gridemoji.TextItem;

final class HideOnAnimationEndListener implements Animator.AnimatorListener {
    final LaunchFragment fragment;
    HideOnAnimationEndListener(LaunchFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TextItem view = (TextItem) ((ObjectAnimator)animation).getTarget();
        view.setVisible(false);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

}
