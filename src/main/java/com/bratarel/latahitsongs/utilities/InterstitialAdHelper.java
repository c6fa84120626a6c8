package com.bratarel.latahitsongs.utilities;

import android.app.Activity;

import com.bratarel.latahitsongs.config.AppConstants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Requests the AdMob interstitial of the stored ad unit id. The one interstitial in use is kept
 * statically, so the screen that later wants to show it finds it through getInterstitial().
 */
public class InterstitialAdHelper {

    private static InterstitialAd interstitial;
    private final Activity activity;

    public InterstitialAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void loadAd() {

        // The id comes from the home data; before that arrives, the one stored last time is used.
        if (AppConstants.interstitialAdId == null || AppConstants.interstitialAdId.isEmpty()) {
            AppConstants.interstitialAdId = AppUtils.getStoredValue(activity, AppConstants.adPrefsFileName, AppConstants.interstitialAdIdKey);
        }

        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(AppConstants.interstitialAdId);
        ad.loadAd(new AdRequest.Builder().build());
        interstitial = ad;
    }

    /**
     * The interstitial last requested, or null when none was requested yet.
     */
    public static InterstitialAd getInterstitial() {
        return interstitial;
    }
}
