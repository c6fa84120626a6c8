// Stand-in for android.support.v4.view.ViewConfigurationCompat (support-v4, not served): the helper that
// the served ViewPagerIndicator calls, answered by the platform ViewConfiguration.
package android.support.v4.view;

import android.view.ViewConfiguration;

public final class ViewConfigurationCompat {

    private ViewConfigurationCompat() {
    }

    public static int getScaledPagingTouchSlop(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }
}
