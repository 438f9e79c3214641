/*
 * Wraps an IabHelper for one BillingHost. The constructor starts asynchronous setup. On success,
 * BillingSetupListener starts the inventory query through queryInventoryListener and sets
 * setupDone, which launchPurchaseFlow needs before it starts a purchase. Purchase results go to
 * purchaseListener, and activity results are passed on through handleActivityResult. The listeners
 * read billingClient and host from this object, and each stops early once dispose has set
 * billingClient to null.
 */
package com.meldelin.contactemoji;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import billing.IabHelper;
import billing.OnIabPurchaseFinishedListener;
import billing.QueryInventoryFinishedListener;

public final class BillingHelper {
    BillingHost host;
    IabHelper billingClient;

    QueryInventoryFinishedListener queryInventoryListener = new  BillingInventoryListener(this);
    boolean setupDone = false;
    boolean initialized = false;
    OnIabPurchaseFinishedListener purchaseListener = new BillingPurchaseListener(this);

    public BillingHelper(BillingHost host){
        this.host = host;

        Log.d("GoogleIapImpl", "Creating IAB helper.");
        billingClient = new IabHelper(host.getContext(), LicenseConfig.publicKey);
        billingClient.enableDebugLogging(false);

        Log.d("GoogleIapImpl", "Starting setup.");
        billingClient.startSetup(new BillingSetupListener(this));
    }
    static void logError(String s){
        Log.e("GoogleIapImpl", "**** TrivialDrive Error: " + s);
    }

    /**
     * Until setup has succeeded only a toast is shown, and nothing happens when the host is not an
     * Activity. Request code 10001 identifies this flow in the activity result that comes back
     * later.
     */
    public final void launchPurchaseFlow(String sku, String extra){
        if(!setupDone){
            Toast.makeText(host.getContext(), "InAppBilling not stepup, plz wait...", Toast.LENGTH_SHORT).show();
            return;
        }
        if(host instanceof Activity){
            billingClient.launchPurchaseFlow(((Activity)host), sku, 10001, purchaseListener, null);
        }
    }

    /**
     * Reads the static flag that the inventory and purchase listeners write, so it gives the last
     * store answer, not a new query.
     */
    public final boolean hasPremium(){
        return LicenseConfig.premiumEnabled;
    }

    public final boolean isReady(){
        return billingClient == null ? false : billingClient.isReady();
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data){
        Log.d("GoogleIapImpl", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        return billingClient == null ? false : billingClient.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The listeners check for a null billingClient to drop late callbacks, so a second call only
     * logs.
     */
    public final void dispose(){
        Log.d("GoogleIapImpl", "Destroying helper.");
        if(billingClient != null){
            billingClient.dispose();
            billingClient = null;
            host = null;
        }
    }
}
