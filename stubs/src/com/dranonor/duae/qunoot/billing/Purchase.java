// Stand-in for the app store's in-app billing service: it answers unpaid. Setup reports that billing
// is unavailable, the inventory holds no purchase and a purchase flow fails.
package com.dranonor.duae.qunoot.billing;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getProductId() {
        return sku;
    }
}
