/*
 * One-shot pre-draw hook. On the next pre-draw pass it unregisters itself, runs the action and
 * returns the given flag; returning false cancels that draw pass.
 */
package com.selvirel.gridemoji.bmview;

import android.view.View;
import android.view.ViewTreeObserver;

final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final View view;
    final Runnable action;
    final boolean drawResult;

    PreDrawListener(View view, Runnable action, boolean drawResult) {
        this.view = view;
        this.action = action;
        this.drawResult = drawResult;
    }

    @Override
    public final boolean onPreDraw() {
        // Removing the listener before running the action makes it fire only once, even if the
        // action triggers another pre-draw.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        this.action.run();
        return this.drawResult;
    }
}
