// Stand-in for the store's billing purchase record; the stand-in answers unpaid, so only a test's owned SKU makes one.
package billing;

public class Purchase {
    final String sku;
    final String developerPayload;

    /**
     * The real class parses these from JSON.
     */
    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
