/*
 * Deferred task that, if the activity is expanded, shows the panel scrolled to its maximum, then
 * switches to the section at the stored index unless that index is 0.
 */
package com.android.contacts.quickcontact;

import android.view.View;

final class DelayedSectionRunnable implements Runnable {
    final EmojiQuickContactActivity activity;
    final int index;

    DelayedSectionRunnable(EmojiQuickContactActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        if (activity.expanded) {
            activity.panel.setVisibility(View.VISIBLE);
            activity.panel.setScroll(activity.panel.getMaxScroll());
        }
        if (index == 0) {
            return;
        }

        activity.switchSection(activity.sectionAdapter.getSection(index));
    }
}
