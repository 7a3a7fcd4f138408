/*
 * A base activity that builds the screen and can run in-app billing for an ad-removal product.
 * onCreate sets the layout and applies the keep-screen-on setting. It then calls the subclass
 * hooks findViews, setupAds and setupListeners in that order, and starts billing last. After a
 * successful setup the helper queries owned products. An owned ad-removal purchase, found by that
 * query or by a finished purchase flow, is stored in the prefSkuAds preference, which AdActivity
 * reads to hide ads.
 */
package com.dranonor.duae.qunoot.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.billing.BillingHelper;
import com.dranonor.duae.qunoot.billing.BillingResult;
import com.dranonor.duae.qunoot.billing.Inventory;
import com.dranonor.duae.qunoot.billing.Purchase;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.qunoot.QunootHomeActivity;

public abstract class BillingActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayoutCompat parentLayout;
    public BillingHelper billingHelper;
    /**
     * The product asked for by purchaseRemoveAds; the purchase callback falls back to it when the
     * returned purchase cannot be read.
     */
    private String pendingSku;

    /**
     * Read in onCreate, so it must be true before super.onCreate runs for billing to start.
     */
    public boolean billingEnabled = false;
    /**
     * Stays false until setup succeeds, and launchPurchase refuses to start a purchase while it is
     * false.
     */
    public boolean billingSupported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The layout is found only after setContentView, and updateKeepScreen does nothing when
        // the layout lacks R.id.llParentLayout.
        parentLayout = findViewById(R.id.llParentLayout);
        updateKeepScreen();

        // findViews runs first because setupAds and setupListeners use the views it finds.
        findViews();
        setupAds();
        setupListeners();

        if (billingEnabled) {
            setupBilling();
        }
    }

    @Override
    protected void onRestart() {
        // Applied again on restart, so a keep-screen change made while this activity was stopped
        // takes effect on return.
        updateKeepScreen();
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only screens with billing enabled have a helper to hand the result to.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    protected abstract void setupListeners();

    protected abstract void findViews();

    protected abstract int getLayoutId();

    protected abstract void setupAds();

    public void setupBilling() {
        billingHelper = new BillingHelper(this, AppConstants.rsaPublicKey);
        try {
            // Setup finishes asynchronously, and inventory is queried only after it succeeds. An
            // exception thrown while starting is printed and leaves billingSupported false.
            billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    if (!result.isSuccess()) {
                        Log.d("TAG", "In-app Billing setup failed: " + result);
                        billingSupported = false;
                    } else {
                        Log.d("TAG", "In-app Billing is set up OK");
                        billingSupported = true;
                        billingHelper.queryInventoryAsync(inventoryListener);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful purchase of the ad-removal product, or a failure that the inventory check
     * confirms as owned, stores the preference, shows a toast and restarts at the home screen; any
     * other failure just returns.
     */
    BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if (result.isFailure()) {
                // Failures carrying response code 7 are confirmed against the owned inventory
                if(result.getMessage().contains("7")) {
                    billingHelper.queryInventoryAsync(new BillingHelper.OnInventoryQueryListener() {
                        @Override
                        public void onInventoryQueried(BillingResult queryResult, Inventory inventory) {
                            if (queryResult.isFailure() || inventory == null) {
                                return;
                            }
                            if (isSkuPurchased(inventory.getPurchase(AppConstants.PrefKeys.prefSkuAds), 0)) {
                                markAdsRemoved();
                                AppUtils.showToast("Ads removed successfully");
                                navigateHome();
                            }
                        }
                    });

                }
                return;
            } else {
                // If reading the returned purchase throws, the product stored by purchaseRemoveAds
                // is checked instead.
                try{
                    if(purchase.getSku().equalsIgnoreCase(AppConstants.PrefKeys.prefSkuAds)) {
                        markAdsRemoved();
                        AppUtils.showToast("Ads removed successfully");
                        navigateHome();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (pendingSku.equalsIgnoreCase(AppConstants.PrefKeys.prefSkuAds)) {
                        markAdsRemoved();
                        AppUtils.showToast("Ads removed successfully");
                        navigateHome();
                    }
                }
            }
        }
    };

    /**
     * When the ad-removal product is owned, this only sets the preference, so ads vanish on
     * screens created after it and not on the current one.
     */
    BillingHelper.OnInventoryQueryListener inventoryListener = new BillingHelper.OnInventoryQueryListener() {
        @Override
        public void onInventoryQueried(BillingResult result, Inventory inventory) {
            Log.d("TAG", "Query inventory finished.");
            // Skips the result when no billing helper exists.
            if (billingHelper == null) return;
            if (result.isFailure()) {
                return;
            }
            Log.d("TAG", "Query inventory was successful.");
            if (isSkuPurchased(inventory.getPurchase(AppConstants.PrefKeys.prefSkuAds), 0)) {
                markAdsRemoved();
            }
        }
    };

    private void navigateHome() {
        Intent intent = new Intent(this, QunootHomeActivity.class);
        // NEW_TASK with CLEAR_TASK discards every open activity and starts the home screen afresh,
        // so each screen is rebuilt and setupAds sees the new preference.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void markAdsRemoved() {
        AppUtils.setBoolPref(AppConstants.PrefKeys.prefSkuAds, true);
    }

    /**
     * tag is passed as the purchase request code, and onActivityResult hands that result back to
     * the helper.
     */
    private void launchPurchase(String sku, int tag, String extra) {
        if (billingSupported) {
            billingHelper.launchPurchaseFlow(this, sku, tag, purchaseListener, extra);
        } else {
            AppUtils.showToast("This device does not have support.");
        }
    }

    public void updateKeepScreen() {
        if (parentLayout != null) {
            parentLayout.setKeepScreenOn(AppUtils.isKeepScreenOn());
        }
    }

    public void purchaseRemoveAds() {
        pendingSku = AppConstants.PrefKeys.prefSkuAds;
        // The product id is also passed as the extra string for the purchase.
        launchPurchase(pendingSku, 1000, pendingSku);
    }

    /**
     * position picks the product to compare with, and only 0 is handled. It matches the ad-removal
     * id ignoring case, so a purchase whose id differs from prefSkuAds only in letter case,
     * checked at position 0, gives true. Any other position, or a null purchase, gives false.
     */
    public boolean isSkuPurchased(Purchase purchase, int position) {
        if (purchase == null) return false;
        if (position == 0) {
            if (purchase.getProductId().equalsIgnoreCase(AppConstants.PrefKeys.prefSkuAds)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {

    }
}
