// Stand-in for Facebook Audience Network's initializer: there is no ad network to start here.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /**
     * Starts nothing in this stub, unlike the library.
     */
    public static void initialize(Context context) {
    }
}
