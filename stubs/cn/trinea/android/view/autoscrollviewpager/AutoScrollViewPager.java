// Stand-in for cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager (Trinea's library, not
// served): a ViewPager that, once started, turns to the next page (the first after the last) every
// interval; a finger on it holds the turning until it is lifted; setScrollDurationFactor makes each
// turn that many times slower.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private double slowdown = 1;
    private boolean started;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll(int delayMs) {
        started = true;
        removeCallbacks(turn);
        postDelayed(turn, delayMs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setScrollDurationFactor(double factor) {
        slowdown = factor;
    }

    @Override
    protected int slideMillis() {
        return (int) (super.slideMillis() * slowdown);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        removeCallbacks(turn);
        if (started && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            postDelayed(turn, interval);
        }
        return super.dispatchTouchEvent(ev);
    }
}
