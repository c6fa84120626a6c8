// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, not served): the ad events a
// caller may override; each does nothing unless overridden, as in the real class.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
