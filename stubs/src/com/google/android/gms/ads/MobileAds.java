// Stand-in for the Google Mobile Ads SDK (not served here): the banner is an empty view and the
// interstitial never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
