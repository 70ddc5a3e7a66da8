// Stand-in for Facebook Audience Network's interstitial: it loads no ad, so it never shows.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {
    final String placementId;
    private AbstractAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches nothing and never calls the listener, so isAdLoaded stays false.
     */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
