package com.bratarel.latahitsongs.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll to its ScrollListener and reaching the bottom of its
 * content to its OnBottomReachedListener.
 */
public class InteractiveScrollView extends ScrollView {

    private ScrollListener scrollListener;
    private OnBottomReachedListener onBottomReachedListener;

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs on every scroll step. The bottom listener is called again for each step while the end
     * stays in view, so it has to cope with repeated calls.
     */
    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {

        super.onScrollChanged(left, top, oldLeft, oldTop);

        // Called before the bottom check, so this listener hears of the scroll first.
        if (scrollListener != null) {
            scrollListener.onScrolled();
        }

        // The content is the last child; its bottom at or above the visible bottom edge means the
        // end was reached.
        View content = getChildAt(getChildCount() - 1);
        // getChildAt(-1) on an empty view gives null. Example: content bottom 2000, height 800 and
        // scroll 1200 give 0, so the end counts as reached.
        if (content != null && onBottomReachedListener != null
                && content.getBottom() - (getHeight() + getScrollY()) <= 0) {
            onBottomReachedListener.onBottomReached();
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return onBottomReachedListener;
    }

    public interface ScrollListener {
        void onScrolled();
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }
}
