// Stand-in for the app store's in-app billing service: it answers unpaid. Setup reports that billing
// is unavailable, the inventory holds no purchase and a purchase flow fails.
package com.dranonor.duae.qunoot.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Each listener runs synchronously before its method returns; the constructor ignores its
 * arguments and handleActivityResult always returns false.
 */
public class BillingHelper {
    private static final String UNAVAILABLE = "Billing service unavailable on device. (response: 3)";

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnInventoryQueryListener {
        void onInventoryQueried(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public BillingHelper(Context context, String publicKey) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(false, UNAVAILABLE));
    }

    public void queryInventoryAsync(OnInventoryQueryListener listener) {
        listener.onInventoryQueried(new BillingResult(true, "Inventory refresh successful."), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String extraData) {
        listener.onPurchaseFinished(new BillingResult(false, UNAVAILABLE), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
