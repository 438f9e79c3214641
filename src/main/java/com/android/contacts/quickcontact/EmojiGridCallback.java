/*
 * Receives emoji-grid events for the activity. A delete clears the panel's emoji view. A pick
 * shows the emoji, or opens the purchase dialog for a restricted emoji when premium is off.
 */
package com.android.contacts.quickcontact;

import android.graphics.Rect;

import com.meldelin.contactemoji.LicenseConfig;
import com.selvirel.gridemoji.bmview.EmojiSelectionListener;

final class  EmojiGridCallback implements EmojiSelectionListener {
    final EmojiQuickContactActivity activity;

    EmojiGridCallback(EmojiQuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDelete(int selectionCount) {
            // The selection count is ignored, so the whole emoji view is cleared.
            activity.panel.getEmojiView().clear();
    }

    @Override
    public final boolean onEmojiPicked(String emojiId, Rect location, boolean restricted) {
        // Both static counters are bumped and true accepts the pick; false rejects it.
        if (LicenseConfig.premiumEnabled || !restricted) {
            EmojiQuickContactActivity.emojiPickCount++;
            EmojiQuickContactActivity.emojiSelectCount++;
            activity.panel.getEmojiView().show(location, emojiId, true);
            return true;
        } else {
            activity.showPurchaseDialog();
            return false;
        }
    }
}
