/*
 * Clears the grid's animating flag through FastGridView.setAnimating when a scroll animation ends.
 */
package com.selvirel.gridemoji.bmview;

import android.animation.Animator;

final class ScrollAnimationListener implements Animator.AnimatorListener {
    final FastGridView grid;

    ScrollAnimationListener(FastGridView grid) {
        this.grid = grid;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FastGridView.setAnimating(this.grid, false);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
