// Stand-in for com.startapp.android.publish.adsCommon.b_2, the obfuscated name of StartAppSDK (StartApp
// SDK, not served): a(Context, accountId, appId, returnAds) = init. There is no ad network here, so
// initialising sets nothing up.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    /** init */
    public static void a(Context context, String accountId, String appId, boolean returnAds) {
    }
}
