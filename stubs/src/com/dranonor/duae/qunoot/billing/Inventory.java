// Stand-in for the app store's in-app billing service: it answers unpaid. Setup reports that billing
// is unavailable, the inventory holds no purchase and a purchase flow fails.
package com.dranonor.duae.qunoot.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
