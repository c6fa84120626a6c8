// Stand-in for com.startapp.android.publish.adsCommon.StartAppAd (StartApp SDK, not served): there is no
// ad network here, so an ad is never ready, each load reports its failure to the listener's
// onFailedToReceiveAd on the main thread, and a show reports adNotDisplayed. The static switches
// disableSplash, enableAutoInterstitial and disableAutoInterstitial have no ads to act on.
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

    public static void disableSplash() {
    }

    public static void enableAutoInterstitial() {
    }

    public static void disableAutoInterstitial() {
    }

    public boolean isReady() {
        return false;
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        handler.post(() -> listener.onFailedToReceiveAd(this));
    }

    public void loadAd(AdEventListener listener) {
        loadAd(AdMode.AUTOMATIC, listener);
    }

    public boolean showAd(AdDisplayListener listener) {
        handler.post(() -> listener.adNotDisplayed(this));
        return false;
    }
}
