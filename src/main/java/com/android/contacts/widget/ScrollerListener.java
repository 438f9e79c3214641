/*
 * Callbacks for animation steps and end, scroll start and progress, and full collapse or
 * expansion.
 */
package com.android.contacts.widget;

public interface ScrollerListener {
    void onAnimationComplete();

    void onAnimationStep();

    void onFullyCollapsed();

    void onFullyExpanded();

    void onScrollProgress(float ratio);

    void onScrollStart();
}
