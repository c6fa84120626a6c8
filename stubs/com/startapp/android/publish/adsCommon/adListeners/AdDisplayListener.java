// Stand-in for com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener (StartApp SDK, not
// served): a(Ad) = adHidden, b(Ad) = adDisplayed, c(Ad) = adClicked, d(Ad) = adNotDisplayed.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdDisplayListener {

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
