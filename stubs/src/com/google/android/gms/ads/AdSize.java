// Stand-in for the Google Mobile Ads SDK (not served here): the banner is an empty view and the
// interstitial never loads.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
