package com.bratarel.latahitsongs.utilities;

import android.content.Context;

import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Makes the StartApp interstitial used where a screen's interstitial type is 2.
 */
public class StartAppAdFactory {

    public static StartAppAd create(Context context) {
        // Returns a new instance on every call, so no ad state is shared between screens.
        return new StartAppAd(context);
    }
}
