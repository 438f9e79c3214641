/*
 * Clears the activity's purchase dialog reference when the dialog it listens to is dismissed.
 */
package com.android.contacts.quickcontact;

import android.content.DialogInterface;

final class PreviewDismissListener implements DialogInterface.OnDismissListener {
    final EmojiQuickContactActivity activity;

    PreviewDismissListener(EmojiQuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        activity.purchaseDialog = null;
    }
}
