package com.bratarel.latahitsongs.utilities;

import android.content.Context;
import android.view.View;

import com.bratarel.latahitsongs.config.AppConstants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * The ad views the screens add to their ad slots: type 1 slots take AdMob views of the stored ad
 * unit ids, type 2 slots the StartApp banner.
 */
public class AdViewFactory {

    /**
     * AdMob banner (slot type 1).
     */
    public static View createBannerView(Context context) {
        // The id is read on each call, so a view made after the home data arrives uses the new id.
        return createAdMobView(context, AppConstants.bannerAdId);
    }

    /**
     * StartApp banner (slot type 2).
     */
    public static View createSecondaryBannerView(Context context) {
        // No ad request is made here, unlike the AdMob views.
        return new Banner(context);
    }

    /**
     * AdMob native view (native slot type 1).
     */
    public static View createNativeAdView(Context context) {
        return createAdMobView(context, AppConstants.nativeAdUnitId);
    }

    /**
     * An AdMob view of the stored ad unit id, with an ad requested for it.
     */
    private static View createAdMobView(Context context, String adUnitId) {
        // The view is built in code, so its ad unit id has to be set here before loadAd requests
        // an ad for it.
        AdView view = new AdView(context);
        view.setAdUnitId(adUnitId);
        view.loadAd(new AdRequest.Builder().build());
        return view;
    }
}
