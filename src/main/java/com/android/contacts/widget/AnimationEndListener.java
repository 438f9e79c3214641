/*
 * When an animator ends, calls onAnimationComplete on the scroller's listener only if
 * getScrollRemaining() is above 0 and a listener is set, then clears the listener so it fires
 * once.
 */
package com.android.contacts.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndListener extends AnimatorListenerAdapter {
    final MultiShrinkScroller scroller;

    AnimationEndListener(MultiShrinkScroller multiShrinkScroller) {
        this.scroller = multiShrinkScroller;
    }

    public final void onAnimationEnd(Animator animator) {
        if (this.scroller.getScrollRemaining() > 0 && this.scroller.listener != null) {
            this.scroller.listener.onAnimationComplete();
            this.scroller.listener = null;
        }
    }
}
