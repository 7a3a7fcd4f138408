/*
 * Adds banner and interstitial ads on top of BillingActivity's setup. BillingActivity.onCreate
 * first calls findViews, which finds the ad container. It then calls setupAds, which loads a
 * banner into that container unless the ad-removal preference is set or there is no network. The
 * banner is paused, resumed and destroyed along with the activity.
 */
package com.dranonor.duae.qunoot.base;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.NetworkUtils;

public abstract class AdActivity extends BillingActivity {
    public static String APP_ID = "YOUR_ADMOB_APP_ID";
    public static String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private LinearLayout adContainer;
    private AdView bannerView;
    protected InterstitialAd interstitialAd;
    /**
     * Read inside loadBannerAd, which runs during onCreate, so a subclass must set it before
     * super.onCreate for an interstitial to load.
     */
    public boolean interstitialEnabled = false;

    @Override
    public void onDestroy() {
        // bannerView stays null when no banner was loaded, for example after ads were removed,
        // hence the null checks in each lifecycle method.
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }
        super.onResume();
    }

    /**
     * Relies on adContainer from findViews; setupAds calls it only when that container exists.
     */
    public void loadBannerAd() {
        MobileAds.initialize(this, APP_ID);
        bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(BANNER_AD_UNIT_ID);
        adContainer.addView(bannerView);
        AdRequest request = new AdRequest.Builder().build();
        bannerView.loadAd(request);
        if (interstitialEnabled) {
            loadInterstitialAd();
        }
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        // The listener only logs when the ad is closed, and no new ad is requested then.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("TAG", "Ad Closed");
            }
        });
    }

    /**
     * Does nothing if no interstitial was requested or it has not finished loading.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void findViews() {
        adContainer = findViewById(R.id.llAdView);
    }

    @Override
    protected void setupAds() {
        // Screens whose layout has no R.id.llAdView skip ads entirely.
        if (adContainer != null) {
            // BillingActivity sets prefSkuAds to true once the ad-removal product is owned, and
            // from then on the container is hidden instead of loaded.
            if (!AppUtils.getBoolPref(AppConstants.PrefKeys.prefSkuAds, false) && NetworkUtils.isNetworkAvailable(this)) {
                loadBannerAd();
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }
}
