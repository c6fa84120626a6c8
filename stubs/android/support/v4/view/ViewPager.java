// Stand-in for android.support.v4.view.ViewPager (support-v4, not served): builds every page of its
// PagerAdapter, lays them side by side one page wide and scrolls to the current one (smoothly, for
// scrollDuration(ms), which a subclass may stretch); a horizontal swipe or a fake drag moves to the
// nearest page; the page-change listener hears scrolls, selections and scroll-state changes.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    private static final Interpolator sInterpolator = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    private final Scroller mScroller;
    private PagerAdapter adapter;
    private final List<Object> items = new ArrayList<>();
    private int curItem;
    private int scrollState = SCROLL_STATE_IDLE;
    private OnPageChangeListener onPageChangeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean beingDragged;
    private boolean fakeDragging;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postOnAnimation(this);
            } else if (scrollState == SCROLL_STATE_SETTLING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, sInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            destroyItems();
        }
        this.adapter = adapter;
        curItem = 0;
        mScroller.abortAnimation();
        scrollTo(0, 0);
        if (adapter != null) {
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, getWidth() > 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        scrollToItem(item, smoothScroll);
        if (changed) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(item);
            }
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public boolean beginFakeDrag() {
        if (beingDragged) {
            return false;
        }
        fakeDragging = true;
        mScroller.abortAnimation();
        setScrollState(SCROLL_STATE_DRAGGING);
        return true;
    }

    public void fakeDragBy(float xOffset) {
        dragBy(-xOffset);
    }

    public void endFakeDrag() {
        fakeDragging = false;
        settleAfterDrag();
    }

    public boolean isFakeDragging() {
        return fakeDragging;
    }

    private void populate() {
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.instantiateItem(this, i));
        }
    }

    private void destroyItems() {
        for (int i = 0; i < items.size(); i++) {
            adapter.destroyItem(this, i, items.get(i));
        }
        items.clear();
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void scrollToItem(int item, boolean smoothScroll) {
        int width = pageWidth();
        int dx = item * width - getScrollX();
        if (!smoothScroll || width <= 0 || dx == 0) {
            mScroller.abortAnimation();
            scrollTo(Math.max(0, item * width), 0);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        mScroller.startScroll(getScrollX(), 0, dx, 0, scrollDuration(Math.min(600, (int) ((Math.abs(dx) / (float) width + 1) * 100))));
        removeCallbacks(settle);
        postOnAnimation(settle);
    }

    private void dragBy(float dx) {
        int max = Math.max(0, (items.size() - 1) * pageWidth());
        scrollTo((int) Math.max(0, Math.min(max, getScrollX() + dx)), 0);
    }

    /** How long a page change animates; a subclass may stretch it. */
    protected int scrollDuration(int duration) {
        return duration;
    }

    /** Settles on the page nearest to where the drag ended. */
    private void settleAfterDrag() {
        int width = pageWidth();
        if (width > 0) {
            setCurrentItem(Math.round(getScrollX() / (float) width), true);
        }
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!beingDragged && dx > touchSlop && dx * 0.5f > Math.abs(ev.getY() - downY)) {
            beingDragged = true;
            lastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || items.isEmpty() || fakeDragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                if (beingDragged) {
                    dragBy(lastX - ev.getX());
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged || !mScroller.isFinished() || getScrollX() != curItem * pageWidth()) {
                    settleAfterDrag();
                }
                beingDragged = false;
                break;
        }
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = pageWidth();
        if (width > 0 && onPageChangeListener != null) {
            int position = l / width;
            int offsetPixels = l - position * width;
            onPageChangeListener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                getChildAt(i).measure(childWidth, childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position >= 0) {
                int left = getPaddingLeft() + position * width;
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
        if (mScroller.isFinished() && !beingDragged && !fakeDragging) {
            scrollTo(curItem * width, 0);
        }
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
