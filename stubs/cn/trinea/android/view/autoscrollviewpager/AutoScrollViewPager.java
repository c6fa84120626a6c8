// Stand-in for cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager (Trinea's library, not
// served): a ViewPager that moves to the next page (back to the first after the last) every interval,
// with a Handler; a touch stops it until the finger is lifted; setScrollDurationFactor stretches the
// page animation.
// d(int) = startAutoScroll(int delayTimeInMills).
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {

    public static final int DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean isAutoScroll;
    private boolean isStopByTouch;
    private double scrollFactor = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            sendScrollMessage(interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** startAutoScroll(int delayTimeInMills) */
    public void d(int delayTimeInMills) {
        isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    protected int scrollDuration(int duration) {
        return (int) (duration * scrollFactor);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int totalCount = adapter == null ? 0 : adapter.getCount();
        if (totalCount > 1) {
            setCurrentItem((getCurrentItem() + 1) % totalCount, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStopByTouch = true;
            isAutoScroll = false;
            handler.removeCallbacks(scrollTask);
        } else if (action == MotionEvent.ACTION_UP && isStopByTouch) {
            isStopByTouch = false;
            isAutoScroll = true;
            sendScrollMessage(interval);
        }
        return super.dispatchTouchEvent(ev);
    }
}
