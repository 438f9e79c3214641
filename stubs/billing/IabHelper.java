// Stand-in for the store's billing service: no store is reached, so it answers unpaid.
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Setup succeeds and, like the inventory query, is delivered on the main looper after the call
 * returns. The inventory holds no purchase and every purchase flow fails.
 */
public class IabHelper {
    /**
     * Test only: the app never sets it. When set, the inventory holds a purchase of this SKU.
     */
    public static String testOwnedSku = null;

    final Handler handler = new Handler(Looper.getMainLooper());
    boolean setupDone = false;
    boolean disposed = false;

    /**
     * Both arguments are ignored; the real helper keeps the application context and checks
     * purchase signatures against this key.
     */
    public IabHelper(Context context, String publicKey) {
    }

    /**
     * The stand-in keeps no debug log, so there is nothing to switch.
     */
    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setupDone = !disposed;
                listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
            }
        });
    }

    /**
     * No readiness check: the real helper throws IllegalStateException when queried before setup
     * or after dispose.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                if (testOwnedSku != null) {
                    inventory.purchases.put(testOwnedSku, new Purchase(testOwnedSku, ""));
                }
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // No store to buy from: the flow ends at once as unavailable.
        listener.onIabPurchaseFinished(new IabResult(3, "Billing unavailable, no purchase of " + sku), null);
    }

    public boolean isReady() {
        return setupDone && !disposed;
    }

    /**
     * No purchase activity is ever started, so no result is ours.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
    }
}
