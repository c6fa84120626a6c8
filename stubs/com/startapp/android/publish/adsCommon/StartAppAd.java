// Stand-in for com.startapp.android.publish.adsCommon.StartAppAd (StartApp SDK, not served): there is no
// ad network here, so an ad is never ready (m() = isReady), each load reports its failure to the
// listener's b(Ad) (onFailedToReceiveAd) on the main thread, and a show (a(AdDisplayListener) = showAd)
// reports d(Ad) (adNotDisplayed). a(AdEventListener) = loadAd(listener). The static switches q()
// (disableSplash), r() (enableAutoInterstitial) and s() (disableAutoInterstitial) have no ads to act on.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        AUTOMATIC
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public StartAppAd(Context context) {
    }

    /** disableSplash */
    public static void q() {
    }

    /** enableAutoInterstitial */
    public static void r() {
    }

    /** disableAutoInterstitial */
    public static void s() {
    }

    /** isReady */
    public boolean m() {
        return false;
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        handler.post(() -> listener.b(this));
    }

    /** loadAd(listener) */
    public void a(AdEventListener listener) {
        loadAd(AdMode.AUTOMATIC, listener);
    }

    /** showAd */
    public boolean a(AdDisplayListener listener) {
        handler.post(() -> listener.d(this));
        return false;
    }
}
