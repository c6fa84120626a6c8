// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads, not served): ads never load here,
// so it is an empty container, which wraps to no size as an ad view without an ad does.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad network here: the request never fills, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
