/*
 * On each update of a value animator, calls onAnimationStep on the scroller's listener only when
 * the animated value is an Integer equal to targetValue; because equals compares boxed types, a
 * Float value never matches.
 */
package com.android.contacts.widget;

import android.animation.ValueAnimator;

final class TargetValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MultiShrinkScroller scroller;
    final int targetValue;

    TargetValueUpdateListener(MultiShrinkScroller multiShrinkScroller, int targetValue) {
        this.scroller = multiShrinkScroller;
        this.targetValue = targetValue;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (valueAnimator.getAnimatedValue().equals(Integer.valueOf(this.targetValue)) && this.scroller.listener != null) {
            this.scroller.listener.onAnimationStep();
        }
    }
}
