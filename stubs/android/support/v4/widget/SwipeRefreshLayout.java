// Stand-in for android.support.v4.widget.SwipeRefreshLayout (support-v4, not served): a frame around one
// child; when the child is scrolled to its top, a finger pulled down more than 80dp and lifted calls
// the refresh listener, and the layout counts as refreshing until setRefreshing(false).
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    private OnRefreshListener listener;
    private boolean refreshing;
    private final int slop;
    private final float pullNeeded;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullNeeded = 80 * getResources().getDisplayMetrics().density;
    }

    public interface OnRefreshListener {

        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && !getChildAt(0).canScrollVertically(-1);
    }

    /** Takes the gesture over from the child once the finger has gone down past the touch slop. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return canPull() && ev.getY() - downY > slop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > pullNeeded) {
            // No spinner is drawn here, unlike the real layout, which shows its progress circle
            // while refreshing.
            refreshing = true;
            listener.onRefresh();
        }
        return true;
    }
}
