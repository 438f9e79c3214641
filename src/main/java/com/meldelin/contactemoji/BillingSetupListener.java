/*
 * Receives the IabHelper setup result. A failure is only logged and leaves setupDone false, while
 * success starts the asynchronous inventory query and opens purchases.
 */
package com.meldelin.contactemoji;

import android.util.Log;

import billing.IabResult;
import billing.OnIabSetupFinishedListener;

final class BillingSetupListener implements OnIabSetupFinishedListener{
    final BillingHelper billing;
    BillingSetupListener(BillingHelper billing){
        this.billing = billing;
    }
    @Override
    public final void onIabSetupFinished(IabResult result) {
        Log.d("GoogleIapImpl", "Setup finished.");
        if (!result.isSuccess()) {
            BillingHelper.logError("Problem setting up in-app billing: " + result);
        } else if(billing.billingClient != null){
            Log.d("GoogleIapImpl", "Setup successful. Querying inventory.");
            billing.billingClient.queryInventoryAsync(billing.queryInventoryListener);
            // setupDone is set once the query has started, not once it has finished, so a purchase
            // can begin before ownership is known.
            billing.setupDone = true;
        }
    }
}
