// Stand-in for com.startapp.android.publish.adsCommon.StartAppSDK (StartApp SDK, not served). There is
// no ad network here, so initialising sets nothing up.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String accountId, String appId, boolean returnAds) {
    }
}
