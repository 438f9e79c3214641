// Stand-in for the store's billing service callback; the stand-in answers unpaid.
package billing;

public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
