// Stand-in for android.support.v4.view.ViewPager (support-v4, not served): asks its PagerAdapter for
// every page, puts the pages in a row, each as wide as the pager, and shows the current one, sliding
// to it with a plain Scroller for slideMillis() (which a subclass may stretch) when asked to. A finger
// that moves sideways more than up or down, and past the touch slop, drags the row; so does a fake
// drag; on release the row slides to the nearest page. The page-change listener hears all of it.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    // the states the listener hears
    private static final int STILL = 0;
    private static final int HELD = 1;
    private static final int SLIDING = 2;

    private PagerAdapter adapter;
    private final List<Object> pages = new ArrayList<>();
    private int current;
    private int state = STILL;
    private OnPageChangeListener listener;
    private final Scroller slide;
    private final int slop;
    private float startX;
    private float startY;
    private float lastX;
    private boolean fake;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (slide.computeScrollOffset()) {
                scrollTo(slide.getCurrX(), 0);
                postOnAnimation(this);
            } else if (state == SLIDING) {
                setState(STILL);
            }
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        slide = new Scroller(context);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public void setAdapter(PagerAdapter adapter) {
        for (int i = 0; i < pages.size(); i++) {
            this.adapter.destroyItem(this, i, pages.get(i));
        }
        pages.clear();
        this.adapter = adapter;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Every page is created at once. The support ViewPager creates only the current page
            // and those within its offscreen limit, which is one on either side by default.
            pages.add(adapter.instantiateItem(this, i));
        }
        current = 0;
        slideTo(0, false);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (pages.isEmpty()) {
            return;
        }
        item = Math.max(0, Math.min(item, pages.size() - 1));
        boolean changed = item != current;
        current = item;
        slideTo(item, smoothScroll);
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public boolean beginFakeDrag() {
        if (state == HELD) {
            return false;
        }
        fake = true;
        hold();
        return true;
    }

    public void fakeDragBy(float xOffset) {
        moveBy(-xOffset);
    }

    public void endFakeDrag() {
        fake = false;
        release();
    }

    public boolean isFakeDragging() {
        return fake;
    }

    /** How long sliding to a page takes; a subclass may stretch it. */
    protected int slideMillis() {
        // This is a fixed 200 ms. The support ViewPager derives the duration from the distance and
        // the fling speed and caps it at 600 ms.
        return 200;
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    private void slideTo(int page, boolean smooth) {
        int dx = page * getWidth() - getScrollX();
        slide.forceFinished(true);
        if (smooth && dx != 0) {
            setState(SLIDING);
            slide.startScroll(getScrollX(), 0, dx, 0, slideMillis());
            removeCallbacks(frame);
            postOnAnimation(frame);
        } else {
            scrollTo(getScrollX() + dx, 0);
            setState(STILL);
        }
    }

    private void hold() {
        slide.forceFinished(true);
        setState(HELD);
    }

    private void moveBy(float dx) {
        scrollTo(Math.max(0, Math.min((pages.size() - 1) * getWidth(), (int) (getScrollX() + dx))), 0);
    }

    /** Slides to the page that shows most. */
    private void release() {
        int width = getWidth();
        // Only the nearest page counts here. The support ViewPager also weighs fling speed and
        // distance, so a fast short swipe there can still move to the next page.
        setCurrentItem(width > 0 ? Math.round(getScrollX() / (float) width) : current, true);
    }

    /** Follows a finger on the pager; true while it drags the pages. */
    private boolean follow(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float sideways = Math.abs(x - startX);
                if (state != HELD && sideways > slop && sideways > Math.abs(ev.getY() - startY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    hold();
                }
                if (state == HELD) {
                    moveBy(lastX - x);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == HELD) {
                    release();
                }
                break;
        }
        lastX = x;
        return state == HELD;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !fake && follow(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (fake || pages.isEmpty()) {
            // During a fake drag this stub refuses real touch events. The support ViewPager still
            // consumes them while ignoring them.
            return false;
        }
        follow(ev);
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (width > 0 && listener != null) {
            listener.onPageScrolled(l / width, l % width / (float) width, l % width);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    /** The adapter adds the pages in order, so child i is page i. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (state == STILL) {
            scrollTo(current * width, 0);
        }
    }
}
