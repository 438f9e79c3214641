/*
 * Logs an analytics event when the dialog it is attached to is cancelled, and changes no state on
 * the activity.
 */
package com.android.contacts.quickcontact;

import android.content.DialogInterface;

import analytics.AnalyticsTracker;

final class PurchaseCancelListener implements DialogInterface.OnCancelListener {
    final EmojiQuickContactActivity activity;

    PurchaseCancelListener(EmojiQuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        AnalyticsTracker.logEvent(activity, "dialog_purchase_close");
    }
}
