// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, not served): an ad request, made
// by its Builder; ERROR_CODE_NO_FILL is what every load here ends with.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
