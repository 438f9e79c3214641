package com.meldelin.contactemoji;

import android.util.Log;

import com.selvirel.gridemoji.PrefUtils;

import java.util.List;

import billing.IabResult;
import billing.Inventory;
import billing.QueryInventoryFinishedListener;

final class BillingInventoryListener implements QueryInventoryFinishedListener{
    final BillingHelper billing;
    BillingInventoryListener(BillingHelper billing){
        this.billing = billing;
    }
    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Log.d("GoogleIapImpl", "Query inventory finished.");
        // Have we been disposed of in the meantime? If so, quit.
        if (billing.billingClient == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            BillingHelper.logError("Failed to query inventory: " + result);
            return;
        }

        List getSkus = inventory.getAllOwnedSkus();
        Log.d("GoogleIapImpl", "Query inventory was successful." + getSkus.size());
        for(Object sku : getSkus){
        }

        // Do we have the premium upgrade?
        LicenseConfig.premiumEnabled = inventory.hasPurchase("com.meldelin.premium");
        // The store result overwrites the stored isEnabled flag whenever they differ, in either
        // direction. A stored true is cleared when the purchase is no longer in inventory.
        if (LicenseConfig.premiumEnabled != PrefUtils.isEnabled(billing.host.getContext(), "com.meldelin.premium")) {
            PrefUtils.toggleEnable(billing.host.getContext(), "com.meldelin.premium", LicenseConfig.premiumEnabled);
        }
        Log.d("GoogleIapImpl", "LITE_PAID=" + LicenseConfig.premiumEnabled);

        // The main UI is enabled only after a successful query. On failure or after dispose, the
        // host never receives this call.
        billing.host.enableMainUi();
        Log.d("GoogleIapImpl", "Initial inventory query finished; enabling main UI.");
    }
}
