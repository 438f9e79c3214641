/*
 * Click listener that closes the owning quick-contact activity by calling finish on it whenever
 * the view is tapped.
 */
package com.android.contacts.quickcontact;

import android.view.View;

final class  CloseClickListener implements View.OnClickListener {
    final EmojiQuickContactActivity activity;

    CloseClickListener(EmojiQuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
