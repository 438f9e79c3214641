/*
 * Fades the window scrim in from transparent when the activity is not expanded, then reports the
 * animation as done in every case.
 */
package com.android.contacts.quickcontact;

import android.animation.ObjectAnimator;

final class FadeInRunnable implements Runnable {
    final EmojiQuickContactActivity activity;

    FadeInRunnable(EmojiQuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.expanded) {
            // Skip animation
        } else {
            // Display mode 4 forces full opacity; otherwise the panel alpha is used, so 0.5 gives
            // a target of 127 out of 255.
            float alpha = (activity.displayMode == 4) ? 1.0F : activity.panel.getPanelAlpha();
            int duration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);

            ObjectAnimator bgFade = ObjectAnimator.ofInt(activity.windowScrim, "alpha", new int[]{0, (int) (alpha * 255.0F)});
            bgFade.setDuration(duration).start();
        }
        // Runs right after the animator starts, or when it is skipped, without waiting for the
        // fade to finish.
        activity.onAnimationDone();
    }
}
