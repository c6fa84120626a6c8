package com.bratarel.latahitsongs.utilities;

import android.app.Activity;
import android.content.Intent;

import com.bratarel.latahitsongs.config.AppConstants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Requests the AdMob interstitial of the stored ad unit id. The one interstitial in use is kept
 * statically, so the screen that later wants to show it finds it through getInterstitial().
 */
public class InterstitialAdHelper {

    /**
     * Static, so it outlives the activity that requested it. Each loadAd replaces it.
     */
    private static InterstitialAd interstitial;
    private final Activity activity;

    public InterstitialAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void loadAd() {

        // The id comes from the home data; before that arrives, the one stored last time is used.
        if (AppConstants.interstitialAdId == null || AppConstants.interstitialAdId.isEmpty()) {
            // Written back into AppConstants, so later calls skip this lookup.
            AppConstants.interstitialAdId = AppUtils.getStoredValue(activity, AppConstants.adPrefsFileName, AppConstants.interstitialAdIdKey);
        }

        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(AppConstants.interstitialAdId);
        ad.loadAd(new AdRequest.Builder().build());
        // Kept before it has finished loading. Callers check isLoaded before showing it.
        interstitial = ad;
    }

    /**
     * The interstitial last requested, or null when none was requested yet.
     */
    public static InterstitialAd getInterstitial() {
        return interstitial;
    }

    /**
     * Starts the intent; every startupMode-th call first shows the loaded interstitial, or else the
     * ready StartApp ad, and starts the intent when it is closed.
     */
    public static void startAfterAd(final Activity activity, final Intent intent, StartAppAd startAppAd) {

        // With startupMode 3, calls 1 and 2 start the intent at once and call 3 tries an ad. A
        // startupMode below 1 is never matched.
        AppUtils.interstitialCounter++;
        if (AppUtils.interstitialCounter == AppConstants.startupMode) {
            // Reset even when no ad is ready, so the next try is another startupMode calls away.
            AppUtils.interstitialCounter = 0;
            InterstitialAd interstitialAd = getInterstitial();
            // A loaded AdMob ad is tried before StartApp.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                // The listener is set anew on each show, so it starts only this call's intent.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // A shown interstitial cannot be shown again, so a new one is requested
                        // for the next turn.
                        new InterstitialAdHelper(activity).loadAd();
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                });
                interstitialAd.show();
                // The intent is started from onAdClosed instead, so returning here keeps it from
                // starting twice.
                return;
            }
            // StartApp is used only while AppConstants.sessionActive is false.
            if (startAppAd != null && startAppAd.isReady() && !AppConstants.sessionActive) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        activity.startActivity(intent);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        // The intent also starts when StartApp cannot display, so this branch
                        // always reaches the screen.
                        activity.startActivity(intent);
                    }
                });
                return;
            }
        }
        // Reached by every call that shows no ad.
        activity.startActivity(intent);
    }
}
