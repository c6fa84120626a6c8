package com.bratarel.latahitsongs.utilities;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The home screen's pull-to-refresh layout (main_activity, id swiperefresh).
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Only the XML-inflation constructor exists, so this layout can only be created from a layout
     * file.
     */
    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
