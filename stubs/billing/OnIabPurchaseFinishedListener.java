// Stand-in for the store's billing service callback; the stand-in answers unpaid.
package billing;

public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
