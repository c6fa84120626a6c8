package com.bratarel.latahitsongs.utilities;

import android.content.Context;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;

/**
 * The ad views the screens add to their ad slots: type 1 slots take AdMob views, type 2 slots the
 * StartApp banner. No ad network is reached here, so each is an empty view.
 */
public class AdViewFactory {

    /**
     * AdMob banner (slot type 1).
     */
    public static View createBannerView(Context context) {
        return new com.google.android.gms.ads.h(context);
    }

    /**
     * StartApp banner (slot type 2).
     */
    public static View createSecondaryBannerView(Context context) {
        return new Banner(context);
    }

    /**
     * AdMob native view (native slot type 1).
     */
    public static View createNativeAdView(Context context) {
        return new com.google.android.gms.ads.h(context);
    }
}
