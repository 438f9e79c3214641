/*
 * Handles the end of a purchase flow launched by BillingHelper. Callbacks that arrive after
 * dispose, and failed results, are dropped. A successful premium purchase sets the static premium
 * flag and saves it through PrefUtils. Any successful purchase then asks the host to refresh its
 * UI.
 */
package com.meldelin.contactemoji;

import android.text.TextUtils;
import android.util.Log;

import com.selvirel.gridemoji.PrefUtils;

import billing.IabResult;
import billing.OnIabPurchaseFinishedListener;
import billing.Purchase;

final class BillingPurchaseListener implements OnIabPurchaseFinishedListener{
    final BillingHelper billing;
    BillingPurchaseListener(BillingHelper billing){
        this.billing = billing;
    }
    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase){
        Log.d("GoogleIapImpl", "Purchase finished: " + result + ", purchase: " + purchase);
        // Have we been disposed of in the meantime? If so, quit.
        if (billing.billingClient == null) return;

        if (result.isFailure()) {
            BillingHelper.logError("Error purchasing: " + result);
            return;
        }
        purchase.getDeveloperPayload();

        // Only the premium SKU changes stored state, and other SKUs still lead to the UI refresh
        // below.
        if (TextUtils.equals("com.meldelin.premium", purchase.getSku())) {
            // bought the premium package
            LicenseConfig.premiumEnabled = true;
            PrefUtils.toggleEnable(billing.host.getContext(), "com.meldelin.premium", LicenseConfig.premiumEnabled);
        }

        Log.d("GoogleIapImpl", "Purchase successful.");

        if (billing.host != null) {
            billing.host.refreshUi();
        }
    }
}
