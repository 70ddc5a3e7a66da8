// Stand-in for Google Mobile Ads' interstitial: it loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loads nothing here, unlike the library.
     */
    public void loadAd(AdRequest request) {
    }
}
