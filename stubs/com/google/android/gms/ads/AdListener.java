// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener): callbacks of a banner or native load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
