// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads, not served): there is no ad
// network here, so initialising sets nothing up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
