/*
 * Interpolator for a 250 ms animation that blends a fling's per-frame velocity, taken from the
 * default display's refresh rate, with a quadratic ease, capping the result at 1.
 */
package com.android.contacts.widget;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.animation.Interpolator;

final class RefreshRateInterpolator implements Interpolator {
    private final float initialVelocity;
    private final float animationDuration;
    private final int distance;
    private final float frameCount;
    final MultiShrinkScroller scroller;

    public RefreshRateInterpolator(MultiShrinkScroller multiShrinkScroller, int start, float velocity, int distance) {
        this.scroller = multiShrinkScroller;
        this.initialVelocity = velocity / getDisplayRefreshRate();
        this.animationDuration = 250.0f;
        this.distance = distance;
        // The frame time is truncated to whole milliseconds: at 60 Hz, 1000/60 gives 16, so 250/16
        // = 15.625 frames.
        this.frameCount = this.animationDuration / ((long) (1000.0f / getDisplayRefreshRate()));
    }

    private float getDisplayRefreshRate() {
        return ((DisplayManager) this.scroller.getContext().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY).getRefreshRate();
    }

    public final float getInterpolation(float input) {
        // This is the share of the distance the fling would cover by this point; with positive
        // velocity, 20 px per frame over 600 px at input 0.5 gives 0.26, plus 0.25 = 0.51.
        float velocityShare = this.frameCount * input * this.initialVelocity / this.distance;
        return this.initialVelocity > 0.0f ? Math.min(velocityShare + input * input, 1.0f) : Math.min(velocityShare + (input - velocityShare) * input, 1.0f);
    }
}
