// Stand-in for the Google Mobile Ads SDK (not served here): the banner is an empty view and the
// interstitial never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        // Always false here, unlike the SDK once an ad loads.
        return false;
    }

    public void show() {
    }
}
