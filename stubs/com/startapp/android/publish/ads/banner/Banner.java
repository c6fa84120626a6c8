// Stand-in for com.startapp.android.publish.ads.banner.Banner (StartApp SDK, not served): ads never load
// here, so the banner is an empty container, which wraps to no size as a banner without an ad does.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
