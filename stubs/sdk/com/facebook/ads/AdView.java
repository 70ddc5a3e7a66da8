// Stand-in for Facebook Audience Network's banner view: an empty view that loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View implements Ad {
    final String placementId;
    final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /**
     * Requests nothing in this stub, unlike the library.
     */
    public void loadAd() {
    }
}
