// Stand-in for com.startapp.android.publish.adsCommon.adListeners.AdEventListener (StartApp SDK, not
// served): a(Ad) = onReceiveAd, b(Ad) = onFailedToReceiveAd.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {

    void a(Ad ad);

    void b(Ad ad);
}
