/*
 * Posted task that tells the scroller's listener the animation is complete, if a listener is set,
 * then clears it so a repeated run reports nothing.
 */
package com.android.contacts.widget;

final class ScrollEndRunnable implements Runnable {
    final MultiShrinkScroller scroller;

    ScrollEndRunnable(MultiShrinkScroller multiShrinkScroller) {
        this.scroller = multiShrinkScroller;
    }

    public final void run() {
        if (this.scroller.listener != null) {
            this.scroller.listener.onAnimationComplete();
            this.scroller.listener = null;
        }
    }
}
