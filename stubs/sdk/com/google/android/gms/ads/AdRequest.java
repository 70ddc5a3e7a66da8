// Stand-in for Google Mobile Ads' AdRequest: no ad server can be reached here, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
