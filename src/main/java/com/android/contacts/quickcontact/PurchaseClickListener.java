/*
 * Handles the buy button. With premium enabled, it dismisses the purchase dialog. Otherwise, if
 * billing reports no premium, it starts the purchase flow and logs the click.
 */
package com.android.contacts.quickcontact;

import android.view.View;

import analytics.AnalyticsTracker;
import com.meldelin.contactemoji.LicenseConfig;

final class PurchaseClickListener implements View.OnClickListener {
    final EmojiQuickContactActivity activity;

    PurchaseClickListener(EmojiQuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // purchaseDialog must be non-null here, or the dismiss call throws.
        if (LicenseConfig.premiumEnabled) {
            activity.purchaseDialog.dismiss();
        } else if (!activity.billing.hasPremium()) {
            activity.billing.launchPurchaseFlow("com.meldelin.premium", null);
            AnalyticsTracker.logEvent(activity, "dialog_purchase_clickbuy");
        }
    }
}
