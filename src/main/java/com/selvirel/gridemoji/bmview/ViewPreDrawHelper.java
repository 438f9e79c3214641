/*
 * Runs an action once, just before the view's next draw, by registering a self-removing
 * PreDrawListener. Passing false for drawResult cancels that draw.
 */
package com.selvirel.gridemoji.bmview;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewPreDrawHelper {
    public static void runOnPreDraw(View v, boolean drawResult, Runnable run) {
        PreDrawListener drawListener = new PreDrawListener(v, run, drawResult);
        ViewTreeObserver observer = v.getViewTreeObserver();
        observer.addOnPreDrawListener(drawListener);
    }
}
