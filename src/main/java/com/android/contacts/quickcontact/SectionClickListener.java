/*
 * Click listener that toggles the activity's panel whenever the bound view is tapped; the view
 * argument is ignored.
 */
package com.android.contacts.quickcontact;

import android.view.View;

final class SectionClickListener implements View.OnClickListener {
    final EmojiQuickContactActivity activity;

    SectionClickListener(EmojiQuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.panel.toggle();
    }
}
